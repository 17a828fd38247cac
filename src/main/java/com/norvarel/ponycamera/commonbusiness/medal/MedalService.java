/*
 * Contract for submitting a medal by name, plus the names an implementation compares against.
 */
package com.norvarel.ponycamera.commonbusiness.medal;

public interface MedalService {

    //提交勋章后需要比对的勋章名列表
    String[] ALLOWED_NAMES = new String[]{
        "take_photo"
    };

    //按名称提交勋章
    void submitMedal(String name);

}
