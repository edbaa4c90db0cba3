/*
 * Request parameter with a name, a text value and a type fixed at construction; each of the four
 * constructors sets one type, and the file, byte-array and stream constructors set value to the
 * part's file name. Typed getters check the type first and throw TypeMisMatchException on a
 * mismatch, so callers should branch on getType before reading the payload.
 */
package com.fenbevia.jsq.bean;

import com.fenbevia.jsq.exception.TypeMisMatchException;

import java.io.File;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * A request parameter or header. Besides text, a form parameter may carry a file, a byte array or
 * a stream; for those, the value is the file name sent with the part.
 */
public class NameValueParams implements NameValuePair {
    private final String name;
    private final String value;
    private final HttpParamType type;
    /**
     * Only the payload field matching type is set; the other two stay null.
     */
    private File file;
    private ByteArrayBody byteArrayBody;
    private InputStreamBody inputStreamBody;

    public NameValueParams(String name, String value) {
        this.name = name;
        this.value = value;
        this.type = HttpParamType.TEXT_;
    }

    public NameValueParams(String name, File file) {
        this.name = name;
        // A null file throws NullPointerException here, as a null body does in the two
        // constructors below.
        this.value = file.getName();
        this.type = HttpParamType.FILE_;
        this.file = file;
    }

    public NameValueParams(String name, ByteArrayBody byteArrayBody) {
        this.name = name;
        this.value = byteArrayBody.getFilename();
        this.type = HttpParamType.BYTE_ARRAY_;
        this.byteArrayBody = byteArrayBody;
    }

    public NameValueParams(String name, InputStreamBody inputStreamBody) {
        this.name = name;
        this.value = inputStreamBody.getFilename();
        this.type = HttpParamType.INPUT_STREAM_;
        this.inputStreamBody = inputStreamBody;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public HttpParamType getType() {
        return type;
    }

    public File getFile() throws TypeMisMatchException {
        checkType(HttpParamType.FILE_);
        return file;
    }

    public ByteArrayBody getByteArrayBody() throws TypeMisMatchException {
        checkType(HttpParamType.BYTE_ARRAY_);
        return byteArrayBody;
    }

    public InputStreamBody getInputStreamBody() throws TypeMisMatchException {
        checkType(HttpParamType.INPUT_STREAM_);
        return inputStreamBody;
    }

    private void checkType(HttpParamType expected) throws TypeMisMatchException {
        if (type != expected) {
            // E.g. a text param named avatar read as a file gives "param avatar is TEXT_, not
            // FILE_".
            throw new TypeMisMatchException(String.format("param %s is %s, not %s", name, type, expected));
        }
    }
}
