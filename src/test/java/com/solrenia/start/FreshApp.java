package com.solrenia.start;

import com.solrenia.base.App;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Server;

/**
 * The app as a new process starts it. The tests run in one JVM and class loader, so the singletons the app keeps in
 * static fields would outlive a test (holding the previous test's app, files and timers); a phone starts the app in a
 * new process, where they are gone. Use with {@code @Config(application = FreshApp.class)}.
 */
public class FreshApp extends App {

    @Override
    public void onCreate() {
        // This must run before super.onCreate, so the app builds new singletons instead of finding
        // the previous test's. The path is relative to the working directory.
        forgetSingletons(new File("target/classes"), "");
        Server.stop(); // a backend stand-in still running is an earlier test's: each test starts its own
        super.onCreate();
    }

    /** Empties each static field that holds an instance of its own class (the app's lazily made singletons). */
    private static void forgetSingletons(File dir, String pkg) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, and then nothing is cleared.
        if (files == null || "backend.".equals(pkg)) { // the backend stand-in is not the app
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                forgetSingletons(file, pkg + file.getName() + ".");
            } else if (file.getName().endsWith(".class")) {
                // Nested classes keep their '$' names, which Class.forName accepts.
                String name = pkg + file.getName().replace(".class", "");
                try {
                    // only a class whose code names its own type can keep an instance of it (read without loading it)
                    String code = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                    // "Lpkg/Name;" is the descriptor a class file holds when it names its own type
                    // in a field or signature.
                    if (!code.contains("L" + name.replace('.', '/') + ";")) {
                        continue;
                    }
                    // false means static initializers are not run just to inspect the fields.
                    Class<?> cls = Class.forName(name, false, FreshApp.class.getClassLoader());
                    for (Field field : cls.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        // Only fields whose type is exactly the class are reset. Final fields are
                        // skipped.
                        if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == cls) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                    // a class that can't load here has no singleton to forget
                }
            }
        }
    }
}
