/*
 * Singleton that forwards Uri stream requests to the last Source set; get returns null while none
 * is set.
 */
package amazon.speech.util;

import android.net.Uri;

import java.io.InputStream;

public class InProcTtsStreamProvider {

    public static InProcTtsStreamProvider getInstance() {
        return gInstance;
    }

    public void setSource(Source source) {
        mSource = source;
    }

    public InputStream get(Uri uri) {
        // Copied to a local so a concurrent setSource can't change it between the check and the
        // call.
        Source source = mSource;
        if (source == null) {
            return null;
        }
        return source.get(uri);
    }

    private InProcTtsStreamProvider() {
    }

    private static final InProcTtsStreamProvider gInstance = new InProcTtsStreamProvider();

    private volatile Source mSource;

    public interface Source {
        InputStream get(Uri uri);
    }
}
