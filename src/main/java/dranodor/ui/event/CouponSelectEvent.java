/*
 * Plain event holding a sex and age pair. The pair is set through the two-argument constructor or
 * the setters. The public type, position, code, select and tag fields are filled directly or
 * through setCode and setTag. toString prints only sex and age.
 */
package dranodor.ui.event;

public class CouponSelectEvent {

    private String sex, age;


    public int type;

    public CouponSelectEvent(){}

    public CouponSelectEvent(String sex, String age) {
        this.sex = sex;
        this.age = age;

    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }


    @Override
    public String toString() {
        return "SexAndAgeEvent{" +
                "sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                '}';
    }

    // ---- 下单流程各页共用的字段与存取方法 ----
    public int position;
    public String code;
    public int select;
    public String tag;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
