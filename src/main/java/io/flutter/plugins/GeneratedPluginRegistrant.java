/*
 * registerWith does nothing with the engine, so any channel must be set up by the app's own code.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file. The app uses no Flutter plugins, so there is nothing to register.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
