// Stand-in for Flutter's MethodChannel: sets its handler on the engine's DartExecutor.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * Has only success here, unlike the real Result, which also has error and notImplemented.
     */
    public interface Result {
        void success(Object result);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
