package com.nordetia.sdk.hotfix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileUtils {


    public static void writeToFile(InputStream input, File file) throws IOException
    {
        int length =8;
            BufferedOutputStream outputStream = new BufferedOutputStream
                    (new FileOutputStream(file));
            byte[] buffer = new byte[length];
            int count;
            while ((count = input.read(buffer, 0, buffer.length))!= -1)
            {
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
    }

    public static void copyFile(File src, File dest)
    {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try
        {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dest);
            inputChannel = inputStream.getChannel();
            outputChannel = outputStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (inputChannel != null)
                {
                    inputChannel.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (outputChannel != null)
                {
                    outputChannel.close();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (inputChannel != null)
                {
                    inputChannel.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (outputChannel != null)
                {
                    outputChannel.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
