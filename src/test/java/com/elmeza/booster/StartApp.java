package com.elmeza.booster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import music.equalizer.bass.volume.booster.R;

/**
 * The start command: opens the app as Android would, taps each tab button in turn, writes a
 * picture of each tab to target/screens/ and prints the texts each shows and the notification's.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.launch();
        File screens = new File("target/screens");
        screens.mkdirs();
        int[] tabs = {R.id.equalizerRB, R.id.volumeRB, R.id.settingRB};
        String[] names = {"equalizer", "volume", "settings"};
        for (int i = 0; i < tabs.length; i++) {
            host.click(tabs[i]);
            View root = host.activity.getWindow().getDecorView();
            // the radio buttons' check animation ends before the picture
            root.jumpDrawablesToCurrentState();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File picture = new File(screens, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(host, root, texts);
            System.out.println("[" + names[i] + "] " + picture.getPath());
            System.out.println("  " + String.join(" | ", texts));
        }
        System.out.println("[notification] " + host.notificationText().replace("\n", " / "));
    }

    /** Texts of the views that are shown; the preset strip's are those of every row it holds. */
    private static void collectTexts(AppHost host, View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            texts.add("[" + String.join(", ", host.presetNames()) + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(host, group.getChildAt(i), texts);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
    }
}
