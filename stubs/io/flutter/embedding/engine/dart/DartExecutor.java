// Stand-in for Flutter's embedding (DartExecutor): keeps each channel's handler; invokeMethod is
// the Dart side's call on a channel.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        handlers.get(channel).onMethodCall(call, result);
    }
}
