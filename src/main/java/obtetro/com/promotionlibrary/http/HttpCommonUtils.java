/*
 * Fetches bytes or a Drawable from a URL with java.net calls on the calling thread, and turns
 * input streams into byte arrays or strings. getInternetImg opens an HttpURLConnection and hands
 * its stream to readInputStream, which closes it. None of the methods throws on failure; the
 * caller gets null or partial data instead.
 */
package obtetro.com.promotionlibrary.http;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpCommonUtils {

    /**
     * 获取单张网络图片
     *
     * @param urlstring
     * @return byte数组
     */
    public static byte[] getInternetImg(String urlstring) {
        // Stays null when opening or reading fails, which is how callers detect a failure.
        byte[] data = null;
        HttpURLConnection conn = null;
        // 如果url为空字符串
        if (urlstring == null || "".equals(urlstring)) {
            return null;
        }
        // Only the connect timeout is set, at 5000 ms. No read timeout is set here, so reading
        // uses the connection's default read timeout.
        try {
            // 创建url对象
            URL url = new URL(urlstring);
            // 得到http连接
            conn = (HttpURLConnection) url.openConnection();
            // 请求方式
            conn.setRequestMethod("GET");
            // 连接超时的时间
            conn.setConnectTimeout(5 * 1000);
            // 得到输入流
            data = readInputStream(conn.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on both the success and failure paths, after readInputStream has
            // already closed the input stream.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * 同步获取单张网络图片
     *
     * @param strUrl
     * @return
     */
    public static Drawable loadImageFromUrl(String strUrl) {
        URL url;
        InputStream inputStream = null;
        try {
            url = new URL(strUrl);
            // Any exception here, including a failed cast of the content object to InputStream,
            // leaves inputStream null.
            inputStream = (InputStream) url.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //声明一个Drawable类型的对象
        Drawable d = Drawable.createFromStream(inputStream, "src");
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    // 从输入流中获取数据
    public static byte[] readInputStream(InputStream inStream) {
        // 创建一个Buffer字符串
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        byte[] buffer = new byte[1024];
        // 使用一个输入流从buffer里把数据读取出来
        int len = 0;
        try {
            // Copies the stream in 1024-byte chunks until read() returns -1; a 2500-byte stream
            // arrives as 1024, 1024 and 452 bytes. If a read throws, the bytes copied so far are
            // still returned.
            while ((len = inStream.read(buffer)) != -1) {
                // 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭输入流
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 把outStream里的数据写入内存
        return outStream.toByteArray();
    }


    /**
     * Line breaks are dropped, so "a\nb" becomes "ab". Bytes are decoded with the platform default
     * charset, an IOException yields null, and the stream is left open for the caller to close.
     */
    public static String inputStreamToString(InputStream inputStream){
        StringBuilder total=new StringBuilder();
        BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));
        String s=null;
        try{
            while ((s=br.readLine())!=null){
                total.append(s);
            }
        }catch (IOException e){
            return null;
        }

        return total.toString();
    }
}
