// Stand-in for the image loader that the app calls under the obfuscated name c.a.a.g (its library
// cannot be had here). It decodes a file (s) or a resource (r) with BitmapFactory, sets the bitmap
// on an ImageView (k) or hands it out through a Future (E().j(w, h); -1, -1 keeps the size).
package c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class g {
    private final Context context;
    private String path;
    private int resId;

    private g(Context context) {
        this.context = context;
    }

    public static g u(Context context) {
        return new g(context);
    }

    public static g v(Context context) {
        return new g(context);
    }

    public g s(String path) {
        this.path = path;
        return this;
    }

    public g r(int resId) {
        this.resId = resId;
        return this;
    }

    public g E() {
        return this;
    }

    public void k(ImageView imageView) {
        imageView.setImageBitmap(decode());
    }

    public Future<Bitmap> j(int width, int height) {
        CompletableFuture<Bitmap> future = new CompletableFuture<>();
        Bitmap bitmap = decode();
        if (bitmap == null) {
            future.completeExceptionally(new IllegalArgumentException("cannot decode " + (path != null ? path : resId)));
        } else {
            future.complete(width < 0 || height < 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
        return future;
    }

    private Bitmap decode() {
        return path != null ? BitmapFactory.decodeFile(path) : BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
