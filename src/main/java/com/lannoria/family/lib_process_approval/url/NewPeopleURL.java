/*
 * Collects HR endpoint strings used to query and save a new hire's personal, family, education,
 * language, computer-skill and bank records, plus the lookup lists behind them. Every constant
 * except URL_EFAMAILY is built on URL. Constants containing %s are templates that must be filled
 * with String.format in placeholder order. Constants without %s are used as they stand. Most query
 * endpoints take empNo, while the POST_* endpoints carry no values in the URL except the upload
 * type.
 */
package com.lannoria.family.lib_process_approval.url;

public class NewPeopleURL {
    /**
     * Already ends in /erp, so every path appended below starts directly with /hr/do.
     */
    public static final String URL = "http://hr.example:81/erp";
    /**
     * Separate host; no other constant in this class is built on it.
     */
    public static final String URL_EFAMAILY = "http://portal.example";
    /**
     * Takes one argument, the employee number: String.format(GET_IS_NEW_PEOPLE_URL, "1001") ends
     * in empNo=1001.
     */
    public static final String GET_IS_NEW_PEOPLE_URL = URL + "/hr/do?_pageId=hrjjNewHires1&_action=NewHireIdPort&empNo=%s";
    public static final String GET_BASIC_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=UploadPhoto&empNo=%s";
    public static final String GET_LANGUAGE_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM6Port&empNo=%s";
    public static final String GET_FIRST_DEGREE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort";
    public static final String GET_LANGUAGE_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=type2Port";
    public static final String GET_LANGUAGE_GRADE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=grade2Port";
    public static final String GET_COMPUTER_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=type3Port";
    public static final String GET_COMPUTER_GRADE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=grade3Port";
    public static final String GET_DEGREE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=degree2Port";
    public static final String GET_LANGUAGE_CODE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=codePort";
    public static final String GET_QUERY_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=queryPort&empNo=%s";
    /**
     * Has 26 placeholders in query-key order from chiName to race, and String.format throws
     * MissingFormatArgumentException if fewer arguments are given. Values are inserted verbatim,
     * so any encoding has to happen before the call.
     */
    public static final String GET_SAVE_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=createPort&chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s";
    /**
     * Ends at _action= with no value and no %s, so the action name is appended by concatenation
     * rather than formatting.
     */
    public static final String GET_SELECT_TYPE_URL = URL + "/hr/do?_pageId=hrjjPort&_action=";
    /**
     * Same fields as the create template, preceded by empNo, giving 27 placeholders whose first
     * argument must be the employee number.
     */
    public static final String GET_UPDATE_BASE_INFO_URL = URL + "/hr/do?_pageId=hrjjPort&_action=updatePort&empNo=%s&chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s";
    public static final String GET_FAMILY_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM2Port&empNo=%s";
    public static final String GET_LEARN_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=typePort";
    public static final String GET_EDUCATE_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM3Port&empNo=%s";
    public static final String GET_COMPUTER_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryM8Port&empNo=%s";
    public static final String GET_BANK_INFO_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=queryBankPort&empNo=%s";
    public static final String GET_BANK_CODE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=bankCodePort";
    public static final String GET_PAY_WAY_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=payKindPort";
    public static final String GET_PAY_TYPE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=payTypePort";
    public static final String GET_PAY_TIME_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=execTimePort";
    public static final String POST_FAMILY_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM2Port";
    public static final String POST_EDUCATE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM3Port";
    public static final String POST_LANGUAGE_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM6Port";
    public static final String POST_COMPUTER_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createM8Port";
    public static final String POST_BANK_URL = URL + "/hr/do?_pageId=hrjjOtherPort&_action=createBankPort";
    /**
     * The %s fills the type parameter, so unlike the other POST_* entries this one must be
     * formatted before use.
     */
    public static final String POST_UPLOAD_PIC_URL = URL + "/hr/do?_pageId=hrjjFileUpload&_action=upload&type=%s";
}
