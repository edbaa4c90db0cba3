package com.fenbevia.jsq.app;

/**
 * 事件返回码
 */

public final class EventCode {

    /**
     * 默认错误码
     */
    public final static int DEFAULT_ERROR = -1;

    /**
     * 请求成功返回码
     */
    public final static int CODE_SUCCESS = 200;

    /**
     * 数据复制失败
     */
    public final static int FAIL_COPY = -409600;

    /**
     * 网络解析返回的数据的时候失败
     */
    public final static int CODE_FAIL_PARSE = -409700;

    /**
     * md5校验没有成功
     */
    public final static int CODE_FAIL_MD5_CHECKING = -409800;

    /**
     * 上传图片失败
     */
    public final static int UPLOAD_IMAGE_FAIL = -958743;

    /*
     * 下载文件暂停
     */
    public final static int PAUSE_DOWNLOAD = -409900;

    /**
     * 会话过期
     */
    public final static int SESSION_FAIL = 401;

    /**
     * 验证码错误
     */
    public static final int ERROR_VERIFICATION_CODE = 20001;
    /**
     * 验证码过期
     */
    public static final int EXPIRED_VERIFICATION_CODE = 20004;
    /**
     * 用户不存在
     */
    public static final int USER_NOT_EXIST = 20016;
    /**
     * 用户密码错误
     */
    public static final int USER_ERROR_PASSWORD = 20012;

}
