/*
 * Shows one medical record's details, taken from the serialized "bean" extra. onCreate looks up
 * the text views and, when the record is present, splits its space-separated title into labelled
 * tokens for the header fields. It then reformats the treatment text so the signature and
 * record-time labels start new lines. Each remaining section is bound through bindText, which
 * shows 无 for empty values. Without the extra, only the default bar title and the layout's own
 * texts are shown.
 */
package mhos.ui.activity.disease_history;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.disease_his.DiseaseHistoryRes;
import modulebase.ui.base.TitleBarActivity;

public class DiseaseHistoryDetailsActivity extends TitleBarActivity{
    private TextView departmentTv,docTv,recordTimeTv;
    private TextView sexTv,ageTv,codeTv,timeTv,nameTv;
    private TextView mainSuitTv,hpiTv,phTv,allergyTv,familyTv;
    private TextView physicalTv,speciallyTv,assistantTv, diagnosisTv,dealTv;

    //获取数据
    private DiseaseHistoryRes.DiseaseHistoryDetails details;
    String jsonSample =                 "{\n" +
            "                \"adminid\":\"1000000\",\n" +
            "                \"chuli\":\"静脉采血 1 真空采血管(黄帽). 1 25羟基维生素D3[25(OH)D3]测定 1 甲状旁腺激素(PTH)测定 1 真空采血管(黄帽). 1 真空采血管(黄帽). 1 促肾上腺皮质激素(ACTH)测定 1 皮质醇测定 1 真空采血管(紫帽). 1 肌酐(Cr)测定 1 尿酸(UA)测定 1 直接胆红素(D-Bil)测定 1 总胆红素(T-Bil)测定 1 低密度脂蛋白胆固醇(LDL-C)测定 1 糖化白蛋白(GA)测定 1 真空采血管(黄帽). 1 急诊生化 1 肢体动脉（动态) 1 血脂四项 1 肝功四项 1 甲功七项 1 性激素六项 1 心肌酶谱 1 离院指导：（1）(何时)复诊，当遇到 不适 情况时，必须到医院检查治疗。（2）咨询和紧急情况联系电话：000-00000000转就诊科室。 医生签字：李明 记录时间：2019-08-23 08:02:18\",\n" +
            "                \"diagnosis\":\"面部痤疮\",\n" +
            "                \"doc\":\"就诊时间：2019-08-23 7:36:30 主诉：间断面部皮疹1年，伴瘙痒疼痛，体重轻度下降，否认乏力、水肿，偶有胸闷、心悸，偶有头晕。睡眠欠佳，易醒，大便干燥，夜尿0次，体重无明显变化。LMP2019-7-30. 病史:月经规律，轻度痛经，经量可。2年前流产史。剖宫产病史，女儿出生体重8.1斤，女儿体型偏胖。父母均为糖尿病，妹妹为糖尿病。否认高血压。 过敏史: 待完善 专科检查:待完善 辅助检查结果:无 诊断:面部痤疮 处理:静脉采血 1 真空采血管(黄帽). 1 25羟基维生素D3[25(OH)D3]测定 1 甲状旁腺激素(PTH)测定 1 真空采血管(黄帽). 1 真空采血管(黄帽). 1 促肾上腺皮质激素(ACTH)测定 1 皮质醇测定 1 真空采血管(紫帽). 1 肌酐(Cr)测定 1 尿酸(UA)测定 1 直接胆红素(D-Bil)测定 1 总胆红素(T-Bil)测定 1 低密度脂蛋白胆固醇(LDL-C)测定 1 糖化白蛋白(GA)测定 1 真空采血管(黄帽). 1 急诊生化 1 肢体动脉（动态) 1 血脂四项 1 肝功四项 1 甲功七项 1 性激素六项 1 心肌酶谱 1 离院指导：（1）(何时)复诊，当遇到 不适 情况时，必须到医院检查治疗。（2）咨询和紧急情况联系电话：000-00000000转就诊科室。 医生签字：李明 记录时间：2019-08-23 08:02:18 \",\n" +
            "                \"geren\":\"\",\n" +
            "                \"guomin\":\" 待完善\",\n" +
            "                \"jc_fuzhu\":\"无\",\n" +
            "                \"jc_tige\":\"\",\n" +
            "                \"jc_zhuanke\":\"待完善\",\n" +
            "                \"jiwang\":\"\",\n" +
            "                \"outchtime\":\"2019-08-23\",\n" +
            "                \"patid\":\"100000000\",\n" +
            "                \"title\":\"示例卫生院门诊病历 姓名：王芳 性别：女 年龄：47岁 科别：内分泌肾 门诊号：100000000 \",\n" +
            "                \"xianbing\":\"月经规律，轻度痛经，经量可。2年前流产史。剖宫产病史，女儿出生体重8.1斤，女儿体型偏胖。父母均为糖尿病，妹妹为糖尿病。否认高血压。\",\n" +
            "                \"zhusu\":\"间断面部皮疹1年，伴瘙痒疼痛，体重轻度下降，否认乏力、水肿，偶有胸闷、心悸，偶有头晕。睡眠欠佳，易醒，大便干燥，夜尿0次，体重无明显变化。LMP2019-7-30.\"\n" +
            "            }";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_history_details);
        applyDarkStyle();
        showBackIcon();

        // Default title, replaced below by the first title token when the record has a non-empty
        // title.
        setBarTextOnly(1,"病历详情");
        details = (DiseaseHistoryRes.DiseaseHistoryDetails) getIntent().getSerializableExtra("bean");
        findViews();
        if(details != null){
            String outchtime = details.getOutchtime();
            timeTv.setText("时间："+outchtime);
            String title = details.getTitle();

            if(!TextUtils.isEmpty(title)){
                // The first token becomes the bar title. Every token, the first included, is
                // matched by the label it contains, so order does not matter. For example, the
                // title "A 姓名：B 性别：C" sets the bar to "A", the name field to "姓名：B" and the sex
                // field to "性别：C". Tokens with no known label are dropped, and repeated spaces
                // give empty tokens that match nothing.
                String[] strings = title.split(" ");
                if(strings!=null&&strings.length>0){
                    setBarTextOnly(1,strings[0]);
                    for (int i = 0; i < strings.length; i++) {
                        String  token= strings[i];
                        if (token.contains("姓名")){
                            nameTv.setText(token);
                        }else if (token.contains("性别")){
                            sexTv.setText(token);
                        }else if (token.contains("年龄")){
                            ageTv.setText(token);
                        }else if (token.contains("科别")){
                            departmentTv.setText(token);
                        }else if (token.contains("门诊号")){
                            codeTv.setText(token);
                        }
                    }
                }
            }
            //处理下数据 处理 几条 xx  的换行数据
            String chuli = details.getChuli();
            if (!TextUtils.isEmpty(chuli)){
                Log.e("chulichuli ",chuli);
                // Counts the space-separated tokens that hold 记录时间, to tell whether the text has
                // more than one record-time stamp.
                String[]  strings = chuli.split(" ");
                int count = 0;
                if(strings != null){
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].contains("记录时间")){
                            count++;
                        }
                    }
                }
                // With two or more stamps, each label followed by a space is removed. replaceAll
                // reads these labels as plain text because they contain no regex characters. A
                // bare 记录时间： left at the very end is then cut off by its five characters.
                if(count>1){
                    chuli= chuli.replaceAll("记录时间： ","");
                    chuli= chuli.replaceAll("医生签字： ","");
                    if(chuli.endsWith("记录时间：")){
                        chuli = chuli.substring(0,chuli.length()-5);
                    }
                }
                // Puts a line break before every occurrence of each label, but only when no
                // occurrence already starts a line, so text that already has breaks is not broken
                // twice. For "a 医生签字：X 记录时间：T", which has a single stamp, the two replacements
                // give "a \n医生签字：X \n记录时间：T".
                if (!chuli.contains("\n记录时间"))
                    chuli = chuli.replaceAll("记录时间","\n记录时间");
                if (!chuli.contains("\n医生签字"))
                    chuli = chuli.replaceAll("医生签字","\n医生签字");
                bindText(chuli,dealTv);
            }

            // Each section is bound on its own, and each falls back to 无 when empty.
            bindText(details.getZhusu(),mainSuitTv);
            bindText(details.getXianbing(),hpiTv);
            bindText(details.getDiagnosis(),diagnosisTv);
            bindText(details.getGeren(),familyTv);
            bindText(details.getGuomin(),allergyTv);
            bindText(details.getJc_fuzhu(),assistantTv);
            bindText(details.getJc_tige(),physicalTv);
            bindText(details.getJc_zhuanke(),speciallyTv);
            bindText(details.getJiwang(),phTv);
        }

    }

    /**
     * Null and "" both count as empty and show 无. Any other value is trimmed, so a value made only
     * of spaces ends up as blank text, not 无.
     */
    public void bindText(String strValue, TextView text){
        if(TextUtils.isEmpty(strValue))
            text.setText("无");
        else{
            strValue = strValue.trim();
            text.setText(strValue);
        }
    }
    /**
     * Must run before any binding in onCreate, since every view field stays null until it is
     * looked up here.
     */
    private void findViews() {
        //针对诊疗详情界面
        departmentTv = findViewById(R.id.tv_department);
        docTv = findViewById(R.id.tv_doc);
        recordTimeTv = findViewById(R.id.tv_record_time);
        sexTv = findViewById(R.id.tv_sex);
        ageTv = findViewById(R.id.tv_age);
        codeTv = findViewById(R.id.tv_code);
        timeTv = findViewById(R.id.tv_time);
        nameTv = findViewById(R.id.tv_name);
        mainSuitTv = findViewById(R.id.tv_main_suit_right);
        hpiTv = findViewById(R.id.tv_HPI_right);
        phTv = findViewById(R.id.tv_PH_right);
        allergyTv = findViewById(R.id.tv_allergy_right);
        familyTv = findViewById(R.id.tv_family_right);
        physicalTv = findViewById(R.id.tv_physical_right);
        speciallyTv = findViewById(R.id.tv_specially_right);
        assistantTv = findViewById(R.id.tv_assistant_right);
        diagnosisTv = findViewById(R.id.tv_diagnosis_right);
        dealTv = findViewById(R.id.tv_deal_right);
    }

}
