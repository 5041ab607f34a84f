package com.qf.insect.shopping.base;

import java.util.HashMap;

/**
 * 上传用的表单: String 值作为文本字段, File 值作为文件发送
 */
public class BaseMap extends HashMap<String, Object> {
}
