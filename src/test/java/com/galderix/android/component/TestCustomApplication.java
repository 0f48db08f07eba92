package com.galderix.android.component;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of CustomApplication (its "Test" prefix naming): a process
 * creates its application once, but every test creates one in the same class loader, so the
 * Glide tag id set by the previous test is cleared first.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
