/*
 * Stand-in for the game's host program, which this project does not hold: under Robolectric it
 * launches AppActivity, then makes the engine's JNI calls given in -Dcalls, separated by ';', each
 * "Class.method arg..." with Class one of HTAd, AdBanner, FireUtils, HTAdsCpi. An Activity or
 * Context parameter gets the running activity. After each call it runs the main looper and prints
 * "call -> result". Not part of the normal test run: see the README for the command.
 */
package com.cs.assassin.hunter.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cs.assassin.hunter.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class GameHost {

    private static final String DEFAULT_CALLS = "HTAd.showBannerAd 0;HTAd.hasFullAd 0;HTAd.showFullAd 0;"
            + "HTAd.hasRewardAd;HTAd.showRewardAd 1;HTAd.trackEvent level_start 1";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("calls", DEFAULT_CALLS).split(";")) {
            if (call.isBlank()) {
                continue;
            }
            String result;
            try {
                result = make(call.trim().split("\\s+"), activity);
            } catch (Exception e) {
                result = "threw " + (e instanceof InvocationTargetException ? e.getCause() : e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call.trim() + " -> " + result);
        }
    }

    private static String make(String[] words, Activity activity) throws Exception {
        int dot = words[0].indexOf('.');
        String className = words[0].substring(0, dot);
        Class<?> type = Class.forName((className.equals("HTAdsCpi") ? "com.ht.adscpi." : "com.ht.ad.") + className);
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(words[0].substring(dot + 1)) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            Object[] args = new Object[parameters.length];
            int next = 1;
            for (int i = 0; i < parameters.length && next > 0; i++) {
                if (parameters[i].isInstance(activity)) {
                    args[i] = activity;
                } else if (next < words.length) {
                    args[i] = convert(parameters[i], words[next++]);
                } else {
                    next = 0;
                }
            }
            if (next == words.length) {
                Object result = method.invoke(null, args);
                return method.getReturnType() == void.class ? "done" : String.valueOf(result);
            }
        }
        throw new IllegalArgumentException("no call " + String.join(" ", words));
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.valueOf(word);
        } else if (type == long.class) {
            return Long.valueOf(word);
        } else if (type == boolean.class) {
            return Boolean.valueOf(word);
        }
        return word;
    }
}
