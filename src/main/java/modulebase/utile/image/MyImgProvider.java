/*
 * Subclass of the androidx FileProvider that adds no behaviour of its own.
 */
package modulebase.utile.image;

import androidx.core.content.FileProvider;

public class MyImgProvider extends FileProvider {
    public MyImgProvider() {
        super();
    }
}
