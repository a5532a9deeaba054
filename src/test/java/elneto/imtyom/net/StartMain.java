/*
 * Starts main and waits 3 s for it to settle, then writes two PNG screenshots under target: one
 * showing the start wizard and one after Skip. shot prints the screen texts and draws the root
 * view into a bitmap at its laid-out size. Native graphics mode makes that drawing produce real
 * pixels.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: main is created and resumes; its screen's texts are printed and screenshots written. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends AppTest {

    @Test
    public void mainStartsAndShowsItsScreen() throws Exception {
        main m = startMain();
        idle(3000);
        assertSame(m, main.mostCurrent);
        assertNotNull(main.processBA);
        shot(m, "target/main-wizard.png");
        ((View) m._wizard._skipbutton.getObject()).performClick();
        idle(100);
        assertTrue(texts(root(m)).contains("Land Meas…"));
        shot(m, "target/main-screen.png");
    }

    static void shot(main m, String file) throws Exception {
        View root = root(m);
        System.out.println("Texts on screen: " + texts(root));
        // createBitmap rejects a width or height of 0, so the root must already be laid out when
        // shot is called.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
