// Stand-in for the zip library's exception under the obfuscated name d.a.a.c.a_2; it carries
// zip4j's ZipException.
package d.a.a.c;

import java.io.IOException;

public class a_2 extends IOException {
    public a_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
