/*
 * Reads a text asset through the application context and returns it as one string.
 */
package mobile.word.vfive.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mobile.word.vfive.App;

/**
 * 全局工具类
 */
public class Util {

    public static String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();

        //获取assets资源管理器
        AssetManager assetManager = App.getContext().getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // readLine drops line endings, so lines are joined with no separator between them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException the error is only printed, and whatever was read so far, possibly
            // an empty string, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
