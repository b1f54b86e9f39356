/*
 * Stand-in for the device's RenderScript driver (Robolectric shadows, test scope): Robolectric's own
 * ShadowRenderScript creates contexts and allocations but moves no data. These shadows carry an
 * allocation's bytes and do ScriptIntrinsicYuvToRGB's NV21 -> RGBA conversion (CameraFeed.argbFromNv21),
 * so Allocation.copyTo(Bitmap) gives the frame's pixels. Use with @Config(shadows = {ShadowYuvToRgb.Script.class,
 * ShadowYuvToRgb.Data.class}).
 */
package stubs.device;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowYuvToRgb {

    private ShadowYuvToRgb() {
    }

    @Implements(Allocation.class)
    public static class Data {
        private byte[] bytes;
        private int[] argb;

        @Implementation
        protected void copyFrom(byte[] d) {
            bytes = d.clone();
        }

        @Implementation
        protected void copyTo(Bitmap b) {
            if (argb != null) {
                b.setPixels(argb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            }
        }
    }

    @Implements(ScriptIntrinsicYuvToRGB.class)
    public static class Script {
        private Allocation input;

        @Implementation
        protected void setInput(Allocation ain) {
            input = ain;
        }

        @Implementation
        protected void forEach(Allocation aout) {
            Data in = Shadow.extract(input);
            Data out = Shadow.extract(aout);
            int w = aout.getType().getX(), h = aout.getType().getY();
            out.argb = in.bytes == null ? null : CameraFeed.argbFromNv21(in.bytes, w, h);
        }
    }
}
