// Stand-in for the device's voice service: a prompt for the TTS player, here a raw resource of the app.
package amazon.speech.simclient.tts;

import android.content.Context;
import android.content.res.Resources;

public class TtsContent {

    private final Builder.TtsData mTtsData;

    private TtsContent(Builder.TtsData ttsData) {
        mTtsData = ttsData;
    }

    public Builder.TtsData getTtsData() {
        return mTtsData;
    }

    public static class Builder {
        private TtsData mTtsData;

        /**
         * The prompt as a raw resource of the app (e.g. R.raw.knight_system_prompt_general_error).
         */
        public static class TtsData {
            private final int mResourceId;
            private final String mResourceName;

            public TtsData(Context context, int rawResourceId) {
                mResourceId = rawResourceId;
                String resourceName;
                try {
                    resourceName = context.getResources().getResourceName(rawResourceId);
                } catch (Resources.NotFoundException e) {
                    resourceName = null;
                }
                mResourceName = resourceName;
            }

            public int getResourceId() {
                return mResourceId;
            }

            /**
             * e.g. "com.amazon.cardinal:raw/knight_system_prompt_general_error", or null if the app
             * has no such resource.
             */
            public String getResourceName() {
                return mResourceName;
            }
        }

        public Builder setTtsData(TtsData ttsData) {
            mTtsData = ttsData;
            return this;
        }

        public TtsContent build() {
            return new TtsContent(mTtsData);
        }
    }
}
