package com.galderix.android.component;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test only: every test creates a new CustomApplication in the same sandbox, and its onCreate may
 * set Glide's view tag id only once per process, so the id is cleared before each application.
 */
public class GlideTagIdReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
