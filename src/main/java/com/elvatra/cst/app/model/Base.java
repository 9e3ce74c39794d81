package com.elvatra.cst.app.model;

import java.io.Serializable;

/**
 * description：所有实体类的基类；
 */
public abstract class Base implements Serializable{

    /**
     * 字符编码
     */
    public static final String UTF8="UTF-8";

}
