/*
 * Turns a Retrofit 1 response body into a String by reading it line by line.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringConverter implements Converter {

    /**
     * Decodes with the platform default charset and adds the platform line separator after every
     * line, the last one included, so a body "a\r\nb" becomes "a", separator, "b", separator.
     */
    public static String fromStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append(newLine);
        }

        return out.toString();
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        String text = null;

        // If reading fails, the stack trace is printed and null is returned rather than a
        // ConversionException.
        try {
            text = fromStream(typedInput.in());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }
}
