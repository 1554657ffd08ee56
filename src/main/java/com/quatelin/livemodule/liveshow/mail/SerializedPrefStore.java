/*
 * Stores strings in the private SharedPreferences file named base64, each one Java-serialized and
 * then Base64-encoded under its key, and reads them back the same way. isValueChanged compares a
 * new value with the stored one, and clearValue overwrites a key with an encoded stream that holds
 * no object. Every method ignores an empty key, and I/O failures are only printed, never thrown.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializedPrefStore {
    private Context context;

    public SerializedPrefStore(Context context){
        this.context = context;
    }

    /***
     * 判断文本和原值是否变化
     * 如果原值不为空，新值为空，则认为已变化
     * 如果原值为空，新值忽略regex后也为空，则不认为已变化
     * @param key
     * @param newVal
     * @param regex 对加载处理的忽略内容
     * @return
     */
    public boolean isValueChanged(String key,String newVal,String regex){
        // Stored non-empty and new value empty or different gives true; nothing stored and new
        // value non-empty after removing the first regex match gives true. Example with regex
        // \s+$: nothing stored and new value "Hi " leaves "Hi", so true; new value "   " leaves
        // nothing, so false. An empty key gives false.
        boolean result = false;
        if(!TextUtils.isEmpty(key)){
            String loadedVal = loadString(key);
            if(!TextUtils.isEmpty(loadedVal)){//原值不为空
                if(TextUtils.isEmpty(newVal)){//新值为空，已改变
                    result =true;
                }else if(!loadedVal.equals(newVal)){//新旧值不同
                   result = true;
                }
            }else{//原值为空
                if(!TextUtils.isEmpty(newVal)
                        && !TextUtils.isEmpty(newVal.replaceFirst(regex,""))){ //新值非空
                    result = true;
                }
            }
        }
        return result;
    }

    public void clearValue(String key){
        if(!TextUtils.isEmpty(key)){
            SharedPreferences sp =context.getSharedPreferences("base64",Context.MODE_PRIVATE);
            ByteArrayOutputStream base64ByteArrayOutputStream =new ByteArrayOutputStream();
            ObjectOutputStream out =null;
            String base64 = null;
            try{
                out =new ObjectOutputStream(base64ByteArrayOutputStream);
                // No object is written, so only the stream header is encoded; a later loadString
                // finds no string to read, catches the failure and returns the empty string.
                base64 = new String(Base64.encode(base64ByteArrayOutputStream.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(key, base64);
                // commit writes synchronously; its success flag is not checked.
                edit.commit();
            }catch(IOException e){
                e.printStackTrace();
            }finally{
                try {
                    base64ByteArrayOutputStream.close();
                    if(out !=null){
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return;
    }


    /**
     * 从SharePreferences中获取Object数据。使用该方法时请确保使用saveString存放的数据。
     *
     * @return object 反序列化得到的对象
     */
    public String loadString(String key) {
        // The result is empty for an empty key, a missing key, or any failure while decoding or
        // reading, including a stored object that is not a String.
        String obj = "";
        if(!TextUtils.isEmpty(key)){
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
                String objString = sp.getString(key, "");
                byte[] bas64byte = Base64.decode(objString.getBytes(), Base64.DEFAULT);
                // A missing key reads as the empty default, which decodes to no bytes, so the
                // method returns before building an object stream.
                if (TextUtils.isEmpty(objString)) {
                    return "";
                }
                bais = new ByteArrayInputStream(bas64byte);
                ois = new ObjectInputStream(bais);
                obj = (String) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * 向SharedPreferences中写入Object数据，使用Base64编码
     */
    public void saveString(String key, String obj) {

        if(!TextUtils.isEmpty(key)){
            SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(baos);
                // A null obj is written as a null reference, which loadString later returns as
                // null rather than empty.
                out.writeObject(obj);
                String objBase64String =new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, objBase64String);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
