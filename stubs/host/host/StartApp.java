package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.activities.AveMenuActivity;
import com.miralio.activities.SplashActivity;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;
import com.miralio.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host, standing in for a device: starts the stub server, runs the app under
 * Robolectric from SplashActivity (-Dflavour=published or preview), opens each menu item in turn,
 * prints what each screen shows and saves a PNG of it under target/screens.
 */
@RunWith(MiralioTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Constants.MiraLio_Stage = !"published".equals(System.getProperty("flavour", "published"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(splash);
        System.out.println("SplashActivity -> " + next.getComponent().getShortClassName());
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle(2000);
        show(screen, "start");
        if (!(screen instanceof AveMenuActivity))
            return;
        AveMenuActivity menu = (AveMenuActivity) screen;
        for (int i = 0; i < menu.screenTypeList.length; i++) {
            Object before = menu.getFragmentManager().findFragmentById(R.id.content_frame);
            View list = menu.findViewById(R.id.menu_list);
            if (list instanceof ListView)
                ((ListView) list).performItemClick(null, i, i);
            else
                menu.showScreen(i);
            settle(1500);
            boolean shown = menu.getFragmentManager().findFragmentById(R.id.content_frame) != before;
            Intent started = shadowOf(menu).getNextStartedActivity();
            System.out.println("\n== " + (i + 1) + " " + menu.screenTypeList[i] + (shown ? "" : " (no fragment)")
                    + (started != null ? " -> starts " + started.getAction() + " " + started.getComponent() : ""));
            if (shown)
                show(menu, (i + 1) + "_" + menu.screenTypeList[i]);
        }
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int t = 0; t < 300; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null)
                return intent;
            Thread.sleep(100);
        }
        throw new IllegalStateException("the splash opened nothing");
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Prints the texts of the activity's content and saves a picture of its window. */
    private static void show(Activity activity, String name) throws Exception {
        View content = activity.findViewById(R.id.content_frame);
        print(content != null ? content : activity.findViewById(android.R.id.content), "  ");
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        else if (view instanceof WebView)
            System.out.println(indent + "web: " + ((WebView) view).getUrl());
        if (view instanceof AdapterView && ((AdapterView) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                System.out.println(indent + "- " + (item instanceof TableItemsModel ? ((TableItemsModel) item).getValue() : item));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
