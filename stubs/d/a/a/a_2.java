// Stand-in for the zip library that MainActivity calls under the obfuscated name d.a.a.a_2. It
// hands the work on to the served zip4j jar: e() is encrypted, g(char[]) sets the password,
// c(String) extracts all entries into a folder.
package d.a.a;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

public class a_2 {
    private final ZipFile zipFile;

    public a_2(File file) {
        zipFile = new ZipFile(file);
    }

    public boolean e() throws d.a.a.c.a_2 {
        try {
            return zipFile.isEncrypted();
        } catch (ZipException e) {
            throw new d.a.a.c.a_2(e);
        }
    }

    public void g(char[] password) {
        zipFile.setPassword(password);
    }

    public void c(String destination) throws d.a.a.c.a_2 {
        try {
            zipFile.extractAll(destination);
        } catch (ZipException e) {
            throw new d.a.a.c.a_2(e);
        }
    }
}
