package com.galderix.android.component;

import com.bumptech.glide.request.target.ViewTarget;
import com.obtetro.filter.factory.ObteTroFilterFactory;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of CustomApplication (its "Test" prefix naming): a process
 * creates its application once, but every test creates one in the same class loader, so the
 * Glide tag id set by the previous test is cleared first, and the filter factory and the
 * filter-loaded flag start afresh as in a new process.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            // These fields are static, so the target is null.
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.set(null, false);
            Field factory = ObteTroFilterFactory.class.getDeclaredField("factory");
            factory.setAccessible(true);
            factory.set(null, null);
            Field loaded = RecordPosition.class.getDeclaredField("dataComplete");
            loaded.setAccessible(true);
            loaded.set(null, false);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the whole run at startup instead of leaving stale state from
            // the previous test.
            throw new IllegalStateException(e);
        }
        // The reset runs before the application's own setup, so that setup sees a fresh process
        // state.
        super.onCreate();
    }
}
