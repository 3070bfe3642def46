/*
 * Static helpers for local files: reading a stream, a file or a raw app resource into bytes or
 * text, creating directories, deleting files and directory trees, and reading a size. The reading
 * methods catch their own exceptions, print the stack trace and return a fallback (null, an empty
 * string or 0) instead of throwing, so callers must check what comes back.
 */
package com.galmerex.v1.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    /**流转为Byte*/
    public static byte[] InputStreamToByte(InputStream is) {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
        // 2500-byte stream takes reads of 1024, 1024 and 452. If an IOException occurs the result
        // stays null.
        byte[] imgdata =null;
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            byte imgdate[] =new byte[1024];
            while ((ch = is.read(imgdate)) != -1) {
                bytestream.write(imgdate, 0, ch);
            }
            imgdata = bytestream.toByteArray();
            bytestream.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgdata;
    }
    /**判断如果该目录不存在便创建*/
    public static boolean FileIsExist(String filepath){
        // True when the path already exists, as a directory or as a regular file; otherwise it is
        // whatever mkdirs returns after trying to create the directory and any missing parents.
        File myFile = new File(filepath);
        if(!myFile.exists()){
            return  myFile.mkdirs();
        }
        return true;
    }
    /**读取文件到字符串*/
    public static String FileToStringUTF8(String filename){
        // Each byte is read singly and widened to a char from 0 to 255; re-encoding as ISO-8859-1
        // gives back the same bytes, which are then decoded as UTF-8, so the bytes C3 A9 end up as
        // é. A missing file or read error gives null.
        try {
            FileInputStream filein = new FileInputStream(filename);
            filein.available();
            StringBuilder build = new StringBuilder();
            char imgdate[] =new char[filein.available()];
            int cv;
            while ((cv = filein.read()) != -1) {
                build.append((char)cv);
            }
            filein.close();
            String output="";
            try {
                output = new String(build.toString().getBytes("iso-8859-1"),"UTF-8" );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return output;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**字节文件转Byte*/
    public static byte[] FileToByte(String filename){
        try {
            // The buffer size comes from available() and one read call is made into it; the stream
            // is closed in finally either way, and null is returned on any failure.
            FileInputStream filein = new FileInputStream(filename);
            try {
                filein.available();
                byte imgdate[] = new byte[filein.available()];
                filein.read(imgdate);
                return imgdate;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    filein.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**删除文件*/
    public static void DelFile(String filename){
        if(filename!=null) {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        }
    }
    /**删除文件夹*/
    public static void DelDir(String path){
        File file = new File(path);
        if(file.exists()){
            File[] listfile = file.listFiles();
            // listFiles returns null for a path that is not a directory. Each child is deleted
            // recursively before the parent.
            if(listfile!=null)
            for(File fl :listfile)
            DelDir(fl.getPath());
            // File.delete removes a directory only when it is empty, which is why the children go
            // first; its result is not checked.
            file.delete();
        }
    }
    /**以字符串形式读取RAW文件*/
    public static String RawFileToStr(Context context,int FileId,String code) {
        // Reads the whole raw resource into one buffer sized by available() and decodes it with
        // the charset named by code; if anything throws before decoding, the empty string is
        // returned.
        String res="";
        try{

            InputStream in =context.getResources().openRawResource(FileId);
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, code);
            in.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Size comes from available() on a new stream, and the stream is closed after. On any error the
     * result is 0, so a missing file and an empty file look the same.
     */
    public static long GetFileSize(String path){
        File dF=new File(path);
        long res;
        try {
            FileInputStream fis= new FileInputStream(dF);
            try {
                res=fis.available();
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            res =0;

        }
        return  res;
    }
}
