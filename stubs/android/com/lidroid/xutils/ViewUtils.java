// Stands in for xUtils 2 (com.lidroid.xutils) ViewUtils: fills @ViewInject fields and binds
// @OnClick methods of an activity and its superclasses below the android.* classes.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class ViewUtils {

    public static void inject(Activity activity) {
        // A subclass's @OnClick wins over a superclass's for the same id.
        Set<Integer> boundIds = new HashSet<Integer>();
        for (Class<?> cls = activity.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            // Only @ViewInject fields are filled; xUtils's ViewUtils also fills resource and
            // preference annotations.
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.value());
                if (view != null && field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(activity, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Only @OnClick is bound; xUtils also binds its other event annotations, such as
            // @OnLongClick and @OnItemClick.
            for (Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view != null && boundIds.add(id)) {
                        view.setOnClickListener(new MethodClickListener(activity, method));
                    }
                }
            }
        }
    }

    static class MethodClickListener implements View.OnClickListener {
        final Object target;
        final Method method;

        MethodClickListener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(target, v);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
