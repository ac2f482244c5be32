package com.lannoria.family.url;

public class NewPeopleURL {

    public final static String URL = "http://hr.example:81/erp";

    /**
     * 判断是否为新人
     */
    public final static String GET_IS_NEW_PEOPLE_URL = URL + "/hr/do?_pageId=hrjjNewHires1&_action=NewHireIdPort&empNo=%s";

    /**
     * 获取基本信息
     */
    public final static String GET_QUERY_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=queryPort&empNo=%s";

/**
 * 保存基本信息
 */
public final static String GET_SAVE_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=createPort&chiName=%s&idNo=%s&birthdate=%s" +
        "&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s" +
        "&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s" +
        "&race=%s";

//参数解释
//        1、Chiname：姓名
//        2、idNo： 身份证号码
//        3、birthdate： 出生日期
//        4、bloodtype： 血型代码，通过接口获得
//        5、sextype：性别代码，通过接口获得
//        6、marriage：婚姻状况，通过接口获得
//        7、Height：身高
//        8、weight：体重
//        9、shoesize: 鞋码
//        10、province: 户口籍贯省代码，通过接口获得
//        11、county: 户口籍贯市县代码，通过接口获得
//        12、nationality: 国籍代码，通过接口获得
//        13、regiaddress：户口地址
//        14、regizipcode: 籍贯邮编
//        15、contaddress: 联系地址
//        16、contzipcode: 联系邮编
//        17、cellphone: 手机号码
//        18、telno：电话号码
//        19、email: 邮箱
//        20、educadegree: 学历，通过接口获得
//        21、urgent: 紧急联系人
//        22、relation: 紧急联系人关系，通过接口获得
//        23、urgenttelno: 紧急联系人电话号码
//        24、politics: 政治面貌，通过接口获得
//        25、cliqueDate: 入组日期，格式为‘20180801’
//        26、race: 民族，通过接口获得

    /**
     * 获取下拉选项代码，_action 由调用方补全
     */
    public final static String GET_SELECT_TYPE_URL = URL + "/hr/do?_pageId=hrjjPort&_action=";

    /**
     * 更新基本信息
     */
    public final static String GET_UPDATE_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=updatePort&empNo=%s&chiName=%s&idNo=%s&birthdate=%s" +
            "&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s" +
            "&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s" +
            "&race=%s";

//参数解释
//        1、EmpNo：员工号
//        2、Chiname：姓名
//        3、idNo： 身份证号码
//        4、birthdate： 出生日期
//        5、bloodtype： 血型代码，通过接口获得
//        6、sextype：性别代码，通过接口获得
//        7、marriage：婚姻状况，通过接口获得
//        8、Height：身高
//        9、weight：体重
//        10、shoesize: 鞋码
//        11、province: 户口籍贯省代码，通过接口获得
//        12、county: 户口籍贯市县代码，通过接口获得
//        13、nationality: 国籍代码，通过接口获得
//        14、regiaddress：户口地址
//        15、regizipcode: 籍贯邮编
//        16、contaddress: 联系地址
//        17、contzipcode: 联系邮编
//        18、cellphone: 手机号码
//        19、telno：电话号码
//        20、email: 邮箱
//        21、educadegree: 学历，通过接口获得
//        22、urgent: 紧急联系人
//        23、relation: 紧急联系人关系，通过接口获得
//        24、urgenttelno: 紧急联系人电话号码
//        25、politics: 政治面貌，通过接口获得
//        26、cliqueDate: 入组日期，格式为‘20180801’
//        27、race: 民族，通过接口获得

    /**
     * 上传照片
     */
    public final static String POST_UPLOAD_PIC_URL = URL + "/hr/do?_pageId=hrjjFileUpload&_action=upload&type=%s";

    /**
     * 获取照片信息
     */
    public final static String GET_BSAIC_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=UploadPhoto&empNo=%s";

    /**
     * 获取家庭信息
     */
    public final static String GET_FAMILY_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM2Port&empNo=%s";

    /**
     * 新建家庭信息
     */
    public final static String POST_FAMILY_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM2Port";

//参数解释
//        1、EmpNo：员工号
//        2、familyRelationShip：家庭关系，可通过接口获得
//        3、Name：姓名
//        4、IsLiving：是否在世  Y 在世，其他 不在
//        5、Birth：出生日期
//        6、WorkDate：工作起始日期
//        7、Company：工作单位
//        8、Position：职位
//        9、TelNum：电话号码

    /**
     * 获取教育信息
     */
    public final static String GET_EDUCATE_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM3Port&empNo=%s";

    /**
     * 新建教育信息
     */
    public final static String POST_EDUCATE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM3Port";

//参数解释
//        1、EmpNo：员工号
//        2、learnTypeCode：学习类型，可通过接口 GET_LEARN_TYPE_URL 获得
//        3、schoolName：教学名称
//        4、majorCode：专业代码，可通过接口 GET_FIRST_DEGREE_URL 获得
//        5、schoolCode：学校代码，可通过接口 GET_DEGREE_URL 获得
//        6、BeginDate：开始时间
//        7、EndDate：结束时间
//        8、Dipplomayn：文凭
//        9、SchoolCategory：学校类别
//        10、Sex：性别
//        11、degreeCode：学位代码，通过接口 GET_DEGREE_URL 获得

    /**
     * 获取学习类型
     */
    public final static String GET_LEARN_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=typePort";

    /**
     * 获取专业代码
     */
    public final static String GET_FIRST_DEGREE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort";

    /**
     * 获取学校代码
     */
    public final static String GET_DEGREE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=degree2Port";

    /**
     * 获取开户行代码
     */
    public final static String GET_BANK_CODE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=bankCodePort";

    /**
     * 获取银行信息
     */
    public final static String GET_BANK_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryBankPort&empNo=%s";

    /**
     * 新建银行信息
     */
    public final static String POST_BANK_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createBankPort";

//参数解释
//        1、EmpNo：员工号
//        2、Currcode：货币
//        3、GeoAreaType： 区域类型
//        4、LocalCountry：地区
//        5、BankCode：开户行代码
//        6、AccountNo：银行账号

    /**
     * 获取薪资代码
     */
    public final static String GET_PAY_WAY_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=payKindPort";

    /**
     * 获取薪资种类
     */
    public final static String GET_PAY_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=payTypePort";

    /**
     * 获取发薪时间
     */
    public final static String GET_PAY_TIME_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=execTimePort";

    /**
     * 获取语言代码
     */
    public final static String GET_LANGUAGE_CODE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=codePort";

    /**
     * 获取语言类型
     */
    public final static String GET_LANGUAGE_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=type2Port";

    /**
     * 获取语言级别
     */
    public final static String GET_LANGUAGE_GRADE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=grade2Port";

    /**
     * 获取语言信息
     */
    public final static String GET_LANGUAGE_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM6Port&empNo=%s";

    /**
     * 新建语言信息
     */
    public final static String POST_LANGUAGE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM6Port";

//参数解释
//        1、EmpNo：员工号
//        2、trainLang：语言代码，可通过接口 GET_LANGUAGE_CODE_URL 获得
//        3、dcType： 语言类型，可通过接口 GET_LANGUAGE_TYPE_URL 获得
//        4、dGrad：语言级别，可通过接口 GET_LANGUAGE_GRADE_URL 获得
//        5、BeginDate：起始日期
//        6、EndDate：结束日期

    /**
     * 获取计算机代码
     */
    public final static String GET_COMPUTER_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=type3Port";

    /**
     * 获取计算机级别
     */
    public final static String GET_COMPUTER_GRADE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=grade3Port";

    /**
     * 获取计算机信息
     */
    public final static String GET_COMPUTER_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM8Port&empNo=%s";

    /**
     * 新建计算机信息
     */
    public final static String POST_COMPUTER_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM8Port";

//参数解释
//        1、EmpNo：员工号
//        2、trainCompu：技能等级代码，可通过接口 GET_COMPUTER_TYPE_URL 获得
//        3、dGrad： 计算机级别，可通过接口 GET_COMPUTER_GRADE_URL 获得
//        4、BeginDate：起始日期
//        5、EndDate：结束日期

}
