/*
 * Scans storage on a background thread for music files and update packages and reports the results
 * through a Handler. run clears the static music list and sends SCAN_SDCARD_START. It then walks
 * each /storage root, collecting music recursively under its imrs folder and APK files at the
 * root's top level. The music list goes out as SCAN_SDCARD_NEWFILE 500 ms later, while any APK
 * list is sent at once, so the APK list normally arrives first.
 */
package com.ralrivo.imrsnext.funLibs;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐文件扫描类
 */
public class ScanMusicFile extends Thread {
    private static final String TAG = "ScanMusicFile";
    public static final int SCAN_SDCARD_START=9001,SCAN_SDCARD_NEWFILE=9002,SCAN_SDCARD_APKFILE=9003;

    private Handler mHandler; //消息发送的目标
    /**
     * Because the list is static, every instance fills and reports the same list, and the message
     * carries this list object itself, which the next run clears.
     */
    private static List<String> mMusicFiles = new ArrayList<String>();
    private boolean isRuning = false;

    public ScanMusicFile(Handler handler)
    {
        this.mHandler = handler;
    }

    public void run(){
        Log.i(TAG, "Start scan SD card...");
        mMusicFiles.clear();
        isRuning=true;
        List<String> apkfiles=new ArrayList<String>();
        mHandler.sendEmptyMessage(SCAN_SDCARD_START);
        // Any exception stops the scan of the remaining roots, but the messages below are still
        // sent with whatever was found so far.
        try {
            if(mMusicFiles.size() == 0) {
                for(String tPath:getSDPath()) {
                    ScanFolder(tPath+"/imrs", 0);
                    apkfiles.addAll(ScanApkFile(tPath));
                }
            }
        }
        catch(Exception ex){
            Log.i(TAG, "run: error-"+ex.toString());
        }
        mHandler.postDelayed(sendScanMusicFiles,500);
        isRuning=false;
        if (apkfiles.size()>0) {
            Message msg = new Message();
            msg.what = SCAN_SDCARD_APKFILE;
            msg.obj = apkfiles;
            mHandler.sendMessage(msg);
        }
    }

    private void ScanFolder(String path, int depth)
    {
        if(ComUtils.StrIsEmpty(path)) return;
        if(path.startsWith(".")) return;

        // Depth 0 is the imrs folder itself, so files up to four folder levels below it are found
        // and deeper ones are ignored.
        if(depth > 4) return;
        File fileRoot = new File(path);
        if(!fileRoot.exists() || fileRoot.getName().startsWith(".")) return;
        // A folder that cannot be listed gives null and is skipped.
        File[] files = fileRoot.listFiles();
        if(files == null || files.length<1) return;
        for(File file : files){
            if(file.isDirectory()){
                ScanFolder(file.getAbsolutePath(),depth + 1);
            }
            else if(ComUtils.isMusic(file.getName())){
                mMusicFiles.add(file.getAbsolutePath());
            }
        }
    }

    private List<String> ScanApkFile(String path)
    {
        List<String> apkFiles=new ArrayList<String>();
        String nameImrsnext="imrsnext",nameSmart="smart",namePulser="pulser";

        if(ComUtils.StrIsEmpty(path)) return apkFiles;
        if(path.startsWith(".")) return apkFiles;

        File fileRoot = new File(path);
        if(!fileRoot.exists() || fileRoot.getName().startsWith(".")) return apkFiles;
        File[] files = fileRoot.listFiles();
        if(files == null || files.length<1) return apkFiles;
        for(File file : files){
            if(!file.isDirectory()){
                String filename=file.getName().toLowerCase();
                // && binds tighter than ||, so a name matches if it contains imrsnext, or if it
                // contains smart and also contains pulser after its first character; for example,
                // smart_pulser.apk matches. Names are lower-cased first, so case is ignored, and
                // only files directly in the root are checked.
                if(filename.indexOf(nameImrsnext)>=0 || filename.indexOf(nameSmart)>=0 && filename.indexOf(namePulser)>0){
                    if(filename.endsWith("apk")) {
                        apkFiles.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return apkFiles;
    }

    Runnable sendScanMusicFiles=new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = SCAN_SDCARD_NEWFILE;
            msg.obj = mMusicFiles;
            mHandler.sendMessage(msg);
        }
    };

    public boolean isRuning(){
        return isRuning;
    }

    public List<String> getSDPath() {
        // Every direct child of /storage is returned unless its name is exactly one of these, and
        // an absent /storage gives an empty list.
        String excludedNames[] = {"emulated", "sdcard0", "self"};
        List sdList = new ArrayList<>();
        File storageRoot = new File("/storage");
        // 存在/storage文件夹时
        if (storageRoot.exists() && storageRoot.isDirectory()) {
            File[] children = storageRoot.listFiles();
            for (File child : children) {
                // 排除容器目录
                boolean isExcluded = false;
                for (int i = 0; i < excludedNames.length; i++) {
                    if (excludedNames[i].equals(child.getName())) {
                        // 存在以上目录时
                        isExcluded = true;
                    }
                }
                if (!isExcluded) {
                    sdList.add(child.getAbsolutePath());
                }
            }
        }
        return sdList;
    }


}
