/*
 * Converter for the Retrofit 1 API (the retrofit.converter package), separate from the Retrofit 2
 * clients in RetrofitClient. fromBody reads the whole body and parses it as a JSONObject whatever
 * type is asked for. toBody sends o.toString() as UTF-8 JSON.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Turns a response body (UTF-8 text) into a JSONObject.
 */
public class JSONConverter implements Converter {

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        // try-with-resources closes the body stream even when reading fails.
        try (InputStream in = typedInput.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The body must be a single JSON object. A JSON array such as "[1,2]" or non-JSON text
            // fails as a ConversionException.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object o) {
        return new TypedByteArray("application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
