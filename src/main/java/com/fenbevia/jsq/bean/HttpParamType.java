/*
 * Kinds of value an HTTP request parameter can carry: text, file, byte array or input stream.
 */
package com.fenbevia.jsq.bean;

public enum HttpParamType {
    TEXT_,FILE_,BYTE_ARRAY_,INPUT_STREAM_
}
