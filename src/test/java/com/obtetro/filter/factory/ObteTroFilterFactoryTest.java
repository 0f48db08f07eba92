/*
 * Checks filter loading through the application and ObteTroFilterFactory. The first test waits
 * until RecordPosition reports the data complete. It then expects the packages Retro and Fresh and
 * seven filters in all. Each filter must have a thumbnail and a chain whose second input is a
 * group that starts with GPUImageBeautyFilter, and the distinct step classes after that first
 * filter are counted. The second test calls the private builder by reflection to show that one
 * unknown filter name makes the whole result null.
 */
package com.obtetro.filter.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.RecordPosition;
import com.obtetro.filter.customize.GPUImageBeautyFilter;
import com.obtetro.filter.customize.ObteTroGPUImageAlphaBlendFilter;
import com.obtetro.filter.customize.ObteTroGPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

@RunWith(RobolectricTestRunner.class)
public class ObteTroFilterFactoryTest {

    @Test
    public void packagesLoadIntoTheAppAndEveryStepTypeBuildsItsChain() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // Waits up to 500 rounds of 10 ms, about 5 seconds, and idles the main looper so that the
        // loading callbacks can run.
        for (int i = 0; i < 500 && !RecordPosition.getDataComplete(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RecordPosition.getDataComplete());
        List<String> pkgNames = new ArrayList<>();
        for (HashMap<String, Object> pkg : app.getFilterPkgDataList()) {
            pkgNames.add((String) pkg.get("pkgName"));
        }
        assertEquals(Arrays.asList("Retro", "Fresh"), pkgNames);
        assertEquals(7, app.getFilterDataList().size());

        Set<String> steps = new HashSet<>();
        for (HashMap<String, Object> entry : app.getFilterDataList()) {
            assertTrue((Integer) entry.get("filterThumbnail") > 0);
            GPUImageFilter chain = ((ObteTroGPUImageFilter) entry.get("filter")).getGPUImageFilter(app);
            // The casts expect each chain to be an alpha-blend filter whose second input is a
            // group; any other shape fails with a ClassCastException.
            List<GPUImageFilter> merged = ((GPUImageFilterGroup) ((ObteTroGPUImageAlphaBlendFilter) chain).getFilterSecondInput()).getMergedFilters();
            assertTrue(merged.get(0) instanceof GPUImageBeautyFilter);
            for (GPUImageFilter step : merged.subList(1, merged.size())) {
                steps.add(step.getClass().getSimpleName());
                // Every two-input step must already have its second-input bitmap set once the
                // chain is built.
                if (step instanceof GPUImageTwoInputFilter) {
                    assertNotNull(((GPUImageTwoInputFilter) step).getBitmap());
                }
            }
        }
        // the thirteen step types the chain builder knows
        assertEquals(13, steps.size());
        // Ember's colour-burn step
        assertTrue(steps.contains("GPUImageColorBurnBlendFilter"));
    }

    @Test
    public void aPackageWithAMissingFilterConfigGetsNoFilterList() throws Exception {
        ObteTroFilterFactory factory = ObteTroFilterFactory.getInstance();
        // The package list is loaded, with an empty callback, before the private builder is
        // called.
        factory.getFilterPkgList(RuntimeEnvironment.getApplication(), () -> { });
        Method create = ObteTroFilterFactory.class.getDeclaredMethod("createObteTroGPUImageFilterByFilterNames", String.class, List.class);
        create.setAccessible(true);
        assertEquals(1, ((List<?>) create.invoke(factory, "Retro", Arrays.asList("Amber"))).size());
        // Adding one unknown name to a valid one turns the result from a one-element list into
        // null.
        assertNull(create.invoke(factory, "Retro", Arrays.asList("Amber", "Missing")));
    }
}
