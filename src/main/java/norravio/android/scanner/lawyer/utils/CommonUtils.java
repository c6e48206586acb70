package norravio.android.scanner.lawyer.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import norravio.android.scanner.App;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.util.L;

public class CommonUtils {
    public static int dp2px(Context context, float value) {
        float v = context.getResources().getDisplayMetrics().density;
        return (int) (v * value + 0.5F);
    }

    public static int getScreenWidth() {
        return App.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void finish(Activity a) {
        if (a == null) return;
        if (a.isDestroyed()) {
            return;
        }
        a.finish();
    }

    //拷贝assets中的文件到本地
    public static void copyFromAsset(String src, File output) {

        try {
            InputStream in = App.context.getAssets().open(src);
            FileOutputStream out = new FileOutputStream(output);

            byte[] buffer = new byte[8192];
            int c = in.read(buffer);

            while (c > 0) {
                out.write(buffer, 0, c);
                c = in.read(buffer);
            }

            out.flush();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            output.delete();
        }
    }

    //拷贝样例文件到本地
    public static void copyExampleFile2Local() {
        File sdcard = new File(App.context.getExternalFilesDir(null), L.decodeString(""));
        if (!sdcard.exists()) sdcard.mkdirs();
        File t = new File(sdcard, DeleteDocumentEvent.decode(""));
        if (t.exists()) return;
        copyFromAsset(L.decodeString(""), t);
    }

    public static String decode(String s){
        StringBuilder s2 = new StringBuilder();
        int len = s.length();
        char []temp = new char[len];
        for(int i=len-1;i>=0;i-=2){
            temp[i] = (char) (s.charAt(i) ^ '9');
            if(i-1>=0){
                temp[i-1] = (char) (s.charAt(i-1) ^ 'u');
            }
        }
        s2.append(temp);
        return s2.toString();
    }
}
