/*
 * Holds a contact's detail record: a long id plus string fields for name, position, sex, phone,
 * email, image and department. Each is set and read through plain accessors with no checks.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：联系人详细信息数据类
 */
public class PersonalInformationModel extends BaseModel implements ModelInterface {

    private long id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 职务
     */
    private String position;
    /**
     * 性别
     */
    private String sex;
    /**
     * 手机号
     */
    private String phone;
    private String email;
    /**
     * 用户图像
     */
    private String img;
    /**
     * 所属机构名称
     */
    private String dept;

    /**
     * id is a long that stays 0 until set, unlike the string ids used by several other models.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * position has only a setter here, so it can be filled but not read back through this class.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * sex is a string here while UserModel keeps it as an int, so filling one from the other needs
     * a conversion.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDept() {
        return dept;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
