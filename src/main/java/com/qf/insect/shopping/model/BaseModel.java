package com.qf.insect.shopping.model;

import java.io.Serializable;

/**
 * 服务器返回的公共部分: code 为 200 表示成功, message 是给用户看的提示
 */
public class BaseModel implements Serializable {

    public int code;
    public String message;
}
