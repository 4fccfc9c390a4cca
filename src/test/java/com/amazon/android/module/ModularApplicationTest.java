package com.amazon.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.android.uamp.UAMP;
import com.amazon.rtcmediaplayer.glue.RTCMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Creators registered by the manifest's meta-data: key "AMZNAP...@plugin", value
 * "module@creator class".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModularApplicationTest {

    /**
     * A creator for the test's own module; each call makes a new object.
     */
    public static class TextCreator implements IImplCreator<StringBuilder> {
        @Override
        public StringBuilder createImpl() {
            return new StringBuilder("created");
        }
    }

    private Application mApplication;

    @Before
    public void setUp() throws Exception {
        mApplication = RuntimeEnvironment.getApplication();
        final PackageManager packageManager = mApplication.getPackageManager();
        final PackageInfo packageInfo =
                packageManager.getPackageInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        final Bundle metaData = new Bundle();
        metaData.putString("AMZNAP.UAMP@RTCMediaPlayer",
                "UAMP@com.amazon.rtcmediaplayer.module.RTCMediaPlayerImplCreator");
        metaData.putString("AMZNAP.Text@Text",
                "TestText@" + TextCreator.class.getName());
        metaData.putString("NotAPlugin", "ignored");
        applicationInfo.metaData = metaData;
        shadowOf(packageManager).installPackage(packageInfo);

        ModuleManager.getInstance().setModule(UAMP.class.getSimpleName(), new Module<UAMP>());
        ModuleManager.getInstance().setModule("TestText", new Module<StringBuilder>());
    }

    @Test
    public void creatorsFromMetaDataAreRegistered() {
        // The key "NotAPlugin" lacks the AMZNAP prefix and is skipped: read, its value (no '@')
        // would throw.
        ModularApplication.initPluginsByManifestMetadata(mApplication);

        final Module<UAMP> uampModule = ModuleManager.getInstance().getModule(UAMP.class.getSimpleName());
        final UAMP first = uampModule.createImpl("RTCMediaPlayer");
        assertTrue(first instanceof RTCMediaPlayer);
        assertNotSame(first, uampModule.createImpl("RTCMediaPlayer"));

        final Module<StringBuilder> textModule = ModuleManager.getInstance().getModule("TestText");
        assertEquals("created", textModule.createImpl("Text").toString());
    }
}
