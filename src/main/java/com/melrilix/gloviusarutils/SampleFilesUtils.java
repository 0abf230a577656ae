/*
 * Copies bundled raw resources for seven sample models into app folders on the first run, or
 * whenever a file has gone missing. Each sample needs a model (.sfb), analyze data (.json) and a
 * thumbnail (.png). Every file is first checked with a presence test, so repeated calls only fill
 * gaps. Each copy deletes its partly written file when an IOException occurs, so a failed file
 * shows as missing and is retried on the next call. Errors are printed or turned into false, and
 * never thrown out of the public method. All reads go through the GloviusARActivity client's
 * activity and the folders from FoldersUtil.
 */
package com.melrilix.gloviusarutils;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SampleFilesUtils {

    /** Loads the sample files into the application */
    public static void loadSampleFiles(){
        // When the model is missing, the four-argument helper copies the model and then its
        // analyze data if that is also missing.
        if(!isFilePresent("Bicycle.sfb")){
            loadSampleFiles(R.raw.bicycle, R.raw.analyze_bicycle, "Bicycle.sfb", "Bicycle.json");
        }
        // A second check is needed because the analyze file can be missing while the model is
        // present, and then the block above is skipped. It also retries when the helper's model
        // copy failed before reaching the analyze copy.
        if(!isAnalyzeFilePresent("Bicycle.json")){
            try {
                copyAnalyzeData(R.raw.analyze_bicycle, "Bicycle.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The thumbnail name has no extension, because isPreviewPresent and loadSamplePreview both
        // add ".png".
        if(!isPreviewPresent("Bicycle")){
            loadSamplePreview(R.raw.bicycle_preview, "Bicycle");
        }

        if(!isFilePresent("Bottle.sfb")){
            loadSampleFiles(R.raw.bottle, R.raw.analyze_bottle, "Bottle.sfb", "Bottle.json");
        }
        if(!isAnalyzeFilePresent("Bottle.json")){
            try {
                copyAnalyzeData(R.raw.analyze_bottle, "Bottle.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("Bottle")){
            loadSamplePreview(R.raw.bottle_preview, "Bottle");
        }

        // Names are used as written, spaces and case included, as the on-disk file names, and they
        // must match across the three checks.
        if(!isFilePresent("Car Wheel.sfb")){
            loadSampleFiles(R.raw.car_wheel, R.raw.analyze_car_wheel, "Car Wheel.sfb", "Car Wheel.json");
        }
        if(!isAnalyzeFilePresent("Car Wheel.json")){
            try {
                copyAnalyzeData(R.raw.analyze_car_wheel, "Car Wheel.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("Car Wheel")){
            loadSamplePreview(R.raw.car_wheel_preview, "Car Wheel");
        }

        if(!isFilePresent("Lamp.sfb")){
            loadSampleFiles(R.raw.lamp, R.raw.analyze_lamp, "Lamp.sfb", "Lamp.json");
        }
        if(!isAnalyzeFilePresent("Lamp.json")){
            try {
                copyAnalyzeData(R.raw.analyze_lamp, "Lamp.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("Lamp")){
            loadSamplePreview(R.raw.lamp_preview, "Lamp");
        }

        if(!isFilePresent("V8 Engine.sfb")){
            loadSampleFiles(R.raw.v8_engine, R.raw.analyze_v8_engine, "V8 Engine.sfb", "V8 Engine.json");
        }
        if(!isAnalyzeFilePresent("V8 Engine.json")){
            try {
                copyAnalyzeData(R.raw.analyze_v8_engine, "V8 Engine.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("V8 Engine")){
            loadSamplePreview(R.raw.v8_engine_preview, "V8 Engine");
        }

        if(!isFilePresent("pelican.sfb")){
            loadSampleFiles(R.raw.pelican, R.raw.analyze_pelican, "pelican.sfb", "pelican.json");
        }
        if(!isAnalyzeFilePresent("pelican.json")){
            try {
                copyAnalyzeData(R.raw.analyze_pelican, "pelican.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("pelican")){
            loadSamplePreview(R.raw.pelican_preview, "pelican");
        }

        if(!isFilePresent("Coffee Machine.sfb")){
            loadSampleFiles(R.raw.coffeemachine, R.raw.analyze_coffeemachine, "Coffee Machine.sfb", "Coffee Machine.json");
        }
        if(!isAnalyzeFilePresent("Coffee Machine.json")){
            try {
                copyAnalyzeData(R.raw.analyze_coffeemachine, "Coffee Machine.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!isPreviewPresent("Coffee Machine")){
            loadSamplePreview(R.raw.coffeemachine_preview, "Coffee Machine");
        }
    }

    /** Loads the sample file with all details including Analyze data */
    private static void loadSampleFiles(int id, int analyzeId, String fileName, String analyzeFileName){
        try {
            // If the model copy throws, the analyze copy is skipped and the exception is printed.
            // The caller's next analyze check then copies it.
            copyFileData(id, fileName);
            if (!isAnalyzeFilePresent(analyzeFileName)) {
                copyAnalyzeData(analyzeId, analyzeFileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies a raw resource into the analyze folder */
    private static void copyAnalyzeData(int id, String fileName) throws IOException {
        // FileOutputStream truncates any existing file, so an existing file is fully replaced.
        File file = new File(FoldersUtil.getAnalyzeFolder(), fileName);
        // try-with-resources closes both streams before the catch block runs, so the file is
        // deleted after its stream is closed.
        try (InputStream in = GloviusARActivity.getGloviusARClient().getActivity().getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(file)) {
            copyFile(in, out);
            out.flush();
        } catch (IOException e) {
            // A part-copied file would pass the presence check, so it is deleted and copied again
            // on the next start.
            file.delete();
            throw e;
        }
    }

    private static void copyFileData(int id, String fileName) throws IOException {
        // Same copy and cleanup as copyAnalyzeData, but into the sample-files folder. The
        // exception is rethrown so loadSampleFiles skips the analyze copy.
        File file = new File(FoldersUtil.getSampleFilesFolder(), fileName);
        try (InputStream in = GloviusARActivity.getGloviusARClient().getActivity().getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(file)) {
            copyFile(in, out);
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    private static boolean isPreviewPresent(String fileName)
    {
        File file = new File(FoldersUtil.getThumbnailFolder()+"/"+fileName+".png");
        // isFile is false for a missing path and also for a directory of that name, so either case
        // triggers a copy.
        return file.isFile();
    }

    private static boolean isFilePresent(String fileName)
    {
        File file = new File(FoldersUtil.getSampleFilesFolder()+"/"+fileName);
        return file.isFile();
    }

    private static boolean isAnalyzeFilePresent(String fileName)
    {
        File file = new File(FoldersUtil.getAnalyzeFolder()+"/"+fileName);
        return file.isFile();
    }

    /**
     * Same copy as copyFileData, but any Exception, including one from the folder lookup, comes
     * back as false instead of being thrown.
     */
    private static Boolean loadSampleFiles(int id, String fileName)
    {
        try {
            File file = new File(FoldersUtil.getSampleFilesFolder(), fileName);
            try (InputStream in = GloviusARActivity.getGloviusARClient().getActivity().getResources().openRawResource(id);
                 OutputStream out = new FileOutputStream(file)) {
                copyFile(in, out);
                out.flush();
            } catch (IOException e) {
                file.delete();
                throw e;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static Boolean loadSamplePreview(int id, String fileName)
    {
        String path;
        try {
            // Built the same way as in isPreviewPresent, so a preview found there is also found
            // here.
            path = FoldersUtil.getThumbnailFolder().toString()+"/"+fileName+".png";
            File file = new File(path);
            // exists, unlike isFile, is true for a directory too. In that case this returns true
            // without copying.
            if(file.exists()){
                return true;
            }
            try (InputStream in = GloviusARActivity.getGloviusARClient().getActivity().getResources().openRawResource(id);
                 OutputStream out = new FileOutputStream(file)) {
                copyFile(in, out);
                out.flush();
            } catch (IOException e) {
                file.delete();
                throw e;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 256-byte chunks and writes only the count read, because the last read is
        // usually short. For example, 600 bytes go as 256, 256 and 88. read returns -1 at the end.
        // The streams stay open, since callers own them.
        byte[] buffer = new byte[256];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }


}
