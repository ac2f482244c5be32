/*
 * Stores a large, flat set of String values and hands them back unchanged, with no behaviour
 * beyond storing and returning them. Most values come in pairs: a base field and a twin with an S
 * suffix, and a few with CF, WF or MF. The class never links the two halves of a pair, so writing
 * one leaves the other as it was. Callers either use the no-argument constructor and fill fields
 * through setters, or use one of two shortcut constructors that fill a small subset. Dates, times,
 * counts and yes/no flags are all raw strings, so parsing, formatting and range checks fall to
 * whoever reads them.
 */
package com.lannoria.family.model;

/**
 * Extends only Object and declares no equals or hashCode, so two instances with identical field
 * values still compare unequal and hash differently. No method is synchronized, so an instance
 * shared between threads needs outside coordination.
 */
public class OverhaulCompleteModal {
    /**
     * Both shortcut constructors write this field. Among the constructors, only the no-argument
     * one leaves it null until setJobTaskNo is called.
     */
    private String jobTaskNo;//任务编号
    /**
     * Only the four-argument constructor and setJobRes write this field. The three-argument
     * constructor takes a parameter of the same name but stores it in acceptResult, so jobRes
     * stays null on objects built that way.
     */
    private String jobRes;//检修结果
    /**
     * No method copies between a base field and its S-suffixed twin, here jobRes and jobResS. Code
     * that reads both must set both, or the unset one keeps its old value or null.
     */
    private String jobResS;//检修结果 过滤
    private String taskStartime;//任务开始时间
    private String taskStartimeS;//任务开始时间 过滤
    private String taskEndtime;//任务录入结束时间
    private String taskEndtimeS;//任务录入结束时间 过滤
    private String taskEndDate;//任务结束日期
    private String taskEndDateS;//任务结束日期 过滤
    /**
     * Besides setAcceptResult, the three-argument constructor fills this field from its second
     * argument.
     */
    private String acceptResult;//检修验收结果
    private String acceptTime;//验收录入结束时间
    private String jobRes1;//检修详情
    private String actCheckUser;//实际检修负责人
    private String chiefOpinion;//专业主管意见
    private String jobCont;//检修内容
    /**
     * Starts null like every other field, and only setMessage changes it. No method in the class
     * builds or clears it.
     */
    private String message;
    private String deptOpinion;//部门审批审批意见
    /**
     * This flag is held as text rather than a boolean, so any string is accepted and null means it
     * was never set. Which strings count as selected is decided by the callers, not here.
     */
    private String isSelect;//是否选择
    private String inputContent;//输入的字符
    private String isAllSelect;//是否全选
    private String status;//状态
    private String statusS;//状态 过滤
    /**
     * Although the comment calls it a count, the value is a String. Arithmetic on it needs a parse
     * such as Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric
     * text.
     */
    private String score;//未确认设备数
    private String scoreMF;//未删除设备数
    /**
     * This field and totalHoursMF carry the same label, yet they are stored separately. Setting
     * one has no effect on the other.
     */
    private String totalHours;//总工时
    private String totalHoursMF;//总工时
    private String totalMan;//总人数
    private String totalManS;//总人数 过滤
    /**
     * This date is kept as a String, so comparing or sorting such dates as text gives calendar
     * order only if every writer uses one fixed-width pattern, for example yyyy-MM-dd with zero
     * padding. Mixed patterns sort wrongly without any error.
     */
    private String creDate;//故障创建开始时间
    private String creDateCF;//故障创建结束时间
    private String creDateWF;//安排检修创建开始时间
    private String creTime;//提报时间
    private String updDate;//电话更新时间
    private String updDateCF;//故障更新开始日期
    private String updDateWF;//安排检修更新开始日期
    private String updTime;//更新时间
    /**
     * This field is tied to jobTaskNo only by its name. Neither shortcut constructor touches it,
     * so it stays null until setJobTaskNoS is called.
     */
    private String jobTaskNoS;//消缺流水号
    private String schdFinDate;//SCHD_FIN_DATE
    private String schdFinDateCF;//SCHD_FIN_DATE
    private String schdFinDateWF;//SCHD_FIN_DATE
    private String eqNoAll;//没有数据用于判断删除旧缓存
    private String to;
    private String tableName;//表名
    private String sourceType;//来源类型
    private String sourceTypeS;//来源类型 过滤
    private String eqNoS;//设备编号
    private String sopNoS;//操作指导卡编码
    private String remarkS;//异动说明
    private String schdFinDateS;//计划完成时间
    private String creUserNoS;//提报人
    private String creDateS;//提报日期
    private String creTimeS;//提报时间
    private String troubleAppS;//故障描述
    private String trobSoucS;//故障原因
    private String updUserNo;//电话更新人
    private String updUserNoS;//电话更新人过滤
    private String updDateS;//电话更新日期>过滤
    private String updTimeS;//更新时间
    private String repairUserNoS;//电话更新人
    private String acceptResultS;//检修验收结果
    private String acceptTimeS;//验收录入结束时间
    private String finConDateS;//完成日期
    private String finConTimeS;//完成时间
    private String actFinConUserNoS;//实际完成人 过滤
    private String checkUserS;//验收人员
    private String acceptDateS;//验收日期
    private String maintOpinS;//运行主管意见
    private String maintNosS;//运行主管
    private String isPassS;//是否验收合格
    private String returnUserNoS;//返回人员
    private String returnDateS;//返回日期
    private String returnTimeS;//返回时间 
    private String returnReasonS;//返回原因
    private String finConUserNoS;//完成人
    private String parts2NoS;//备品备件过滤
    private String isRecordedS;//是否录入备品备件  过滤
    private String eqNameS;
    private String compIdS;//厂区  过滤
    private String workDeptNoS;//车间部门 过滤
    private String applyTimeS;//过滤申请开始时间  消缺登记缓存
    private String majorTypeS;//消缺登记明细专业类型  消缺登记缓存 
    private String safeUserNo;//消缺登记明细安全管理员
    private String safeUserNoS;//消缺登记明细安全管理员  消缺登记缓存
    private String remark;//备注  消缺登记缓存
    private String relatePlanNoS;//关联计划单号  消缺登记缓存
    private String refWayNoS;//引用手册 消缺登记缓存
    private String isQuaAccept;//是否需要质量验收
    private String isQuaAcceptS;//是否需要质量验收  消缺登记缓存
    private String hiddenDangerNoS;//关联隐患编码  消缺登记缓存
    private String applyDeptNo;//申请部门
    private String applyDeptNoS;//申请部门  消缺登记缓存
    private String applyDateS;//申请时间  消缺登记缓存
    private String sopNo;//操作指导卡编码
    /**
     * This field and applyTimeS are independent: a caller that sets one and reads the other gets
     * null or a stale value.
     */
    private String applyTime;//申请开始时间 
    private String keyUniqueId;//标识
    private String excNo;//异动编码
    private String excNoS;//异动编码  缓存过滤
    private String eqNo;//设备编号
    private String eqName;//设备名称
    private String eqNoAllS;//设备cmd筛选
    private String partsNo;//备件编号
    private String partsNoS;//备件编号 （缓存筛选）
    private String techUserNo;//技术异动员
    private String techUserNoS;//技术异动员
    private String compId;//电厂代码
    private String repairDirecName;//维修方向名称 
    private String repairDirecNo;//维修方向
    private String repairDirecNoS;//维修方向 （缓存筛选）
    private String ovdApplyNoS;//过期申请分类
    private String ovdApplyNo;//过期申请分类num
    private String isTestS;//是否试运
    private String repairUserNo;//电话更新人维修方向
    private String repairDeptNo;//检修部门
    private String repairDeptNoS;//检修部门 （缓存筛选）
    private String majorType;//专业类型
    private String isTest;//是否试运
    private String applyUserNoS;//申请人 （缓存筛选）
    private String applyDate;//申请时间 
    private String applyUserNo;//申请人
    private String testClassNo;//试验班级
    private String testClassNoS;//试验班级 （缓存筛选）
    private String troubleApp;//故障描述
    private String isOverdue;//是否过期
    private String isOverdueS;//是否过期 （缓存筛选）
    private String trobSouc;//故障原因
    private String refWayNo;//引用手册
    private String isReplace;//是否替换
    private String isReplaceS;//是否替换 （缓存筛选）
    private String creUserNo;//提报人
    private String actCheckUserS;//实际检修负责人
    private String chkStus;//检修状态
    private String chkStusS;//检修状态
    private String returnUserNo;//返回人员
    private String returnDate;//返回日期
    private String returnTime;//返回时间 
    private String returnReason;//返回原因
    private String safeMesu;//安全措施
    private String safeMesuS;//安全措施
    private String maintNos;//运行主管
    private String maintOpin;//规划部意见 maintOpin=maint_OPIN
    private String finConUserNo;//完成人
    private String workDeptNo;//车间部门
    private String hiddenDangerNo;//隐患编号
    private String finConDate;//完成日期
    private String finConTime;//完成时间
    private String actFinConUserNo;//实际完成人
    private String isPass;//是否通过
    private String checkUser;//验收人员
    private String acceptDate;//验收日期
    private String isWorkChe;//是否需要作业验收
    /**
     * End date and end time are split across this field and planTaskEndtime, so a full end moment
     * needs both. Code that joins them must handle either one being null.
     */
    private String planTaskEndDate;//计划消缺结束时间
    private String planTaskEndtime;//计划消缺结束时间
    /**
     * The start boundary follows the same split as the end boundary: planTaskStartDate and
     * planTaskStartime each have their own accessors and are never combined here.
     */
    private String planTaskStartDate;//计划消缺开始时间
    private String planTaskStartime;//计划消缺开始时间
    private String taskType;//任务类型
    private String taskTypeS;//任务类型 过滤
    private String workCheStus;//作业验收状态
    private String workCheStusS;//作业验收状态 过滤
    private String isRecord;//是否录入异动
    private String isRecordS;//是否录入异动 过滤
    private String isRecorded;//是否录入备品备件
    private String isAuy;//安排检修
    private String isAuyS;//安排检修 过滤
    private String userNo;//用户名
    private String keyOk;
    private String relatePlanNo;//移动端放入计划单 
    private String planListNo;//计划单号
    private String planListNoS;//计划单号 过滤
    private String datumNo;//资料包号
    private String onRecycEntyNo;//回收利库编号
    private String onRecycEntyNoS;//回收利库编号
    private String offRecycEntyNoS;//回收利库编号
    private String offRecycEntyNo;//回收利库编号
    private String jobContS;//检修内容
    private String deptOpinionS;//部门审批审批意见
    private String chiefOpinionS;//专业主管意见
    private String isWorkCheS;//是否需要作业验收
    private String planTaskEndDateS;//计划消缺结束时间
    private String planTaskEndtimeS;//计划消缺结束时间
    /**
     * This field is separate from taskStartime above even though both carry the same label. Mixing
     * up their accessors reads the wrong value without any error.
     */
    private String taskStarDate;//任务开始时间
    private String taskStarDateS;//任务开始时间
    private String planTaskStartDateS;//计划消缺开始时间
    private String planTaskStartimeS;//计划消缺开始时间
    private String datumNoS;//资料包中缓存需要用到的

    /**
     * This field is declared apart from the main block but handled the same way: it has a plain
     * getter and setter and no link to parts2NoS.
     */
    private String parts2No;//备品备件过滤

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getIsAllSelect() {
        return isAllSelect;
    }

    /**
     * Writing this flag does not change isSelect. Keeping the two flags consistent is left to the
     * caller.
     */
    public void setIsAllSelect(String isAllSelect) {
        this.isAllSelect = isAllSelect;
    }

    public String getEqNameS() {
        return eqNameS;
    }

    public void setEqNameS(String eqNameS) {
        this.eqNameS = eqNameS;
    }

    public String getJobCont() {
        return jobCont;
    }

    public void setJobCont(String jobCont) {
        this.jobCont = jobCont;
    }

    public String getWorkDeptNoS() {
        return workDeptNoS;
    }

    public void setWorkDeptNoS(String workDeptNoS) {
        this.workDeptNoS = workDeptNoS;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }

    public String getFinConTime() {
        return finConTime;
    }

    public void setFinConTime(String finConTime) {
        this.finConTime = finConTime;
    }

    public String getActFinConUserNoS() {
        return actFinConUserNoS;
    }

    public void setActFinConUserNoS(String actFinConUserNoS) {
        this.actFinConUserNoS = actFinConUserNoS;
    }

    public String getDeptOpinion() {
        return deptOpinion;
    }

    public void setDeptOpinion(String deptOpinion) {
        this.deptOpinion = deptOpinion;
    }

    public String getApplyDeptNo() {
        return applyDeptNo;
    }

    public void setApplyDeptNo(String applyDeptNo) {
        this.applyDeptNo = applyDeptNo;
    }

    /**
     * Because the field is a String rather than a boolean, the accessor follows the get prefix.
     * JavaBeans introspection therefore exposes it as a read-write property named isSelect.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Declaring the other constructors removes Java's implicit default constructor. This explicit
     * one is what keeps new OverhaulCompleteModal() compiling, and it leaves every field null for
     * setters to fill.
     */
    public OverhaulCompleteModal() {
    }

    /**
     * Overload resolution picks this constructor for exactly three String arguments. It fills
     * jobTaskNo, acceptResult and checkUser and leaves everything else null.
     */
    public OverhaulCompleteModal(String jobTaskNo, String jobRes, String checkUser) {
        this.jobTaskNo = jobTaskNo;
        // The value passed as jobRes is stored in acceptResult, not jobRes. For example, new
        // OverhaulCompleteModal("T1", "A", "U") gives getAcceptResult() = "A", getJobRes() = null
        // and getCheckUser() = "U".
        this.acceptResult = jobRes;
        this.checkUser = checkUser;
    }

    /**
     * Four String arguments select this constructor. It fills jobTaskNo, jobRes, finConUserNo and
     * userNo, and leaves acceptResult and checkUser null, the reverse of the three-argument form.
     */
    public OverhaulCompleteModal(String jobTaskNo, String jobRes, String finConUserNo, String userNo) {
        this.jobTaskNo = jobTaskNo;
        this.jobRes = jobRes;
        this.finConUserNo = finConUserNo;
        // userNo is filled only here among the constructors. For example, new
        // OverhaulCompleteModal("T1", "R", "F", "N") yields getJobRes() = "R" and getUserNo() =
        // "N", while getAcceptResult() is null.
        this.userNo = userNo;
    }

    /**
     * Objects from the no-argument or three-argument constructor return null here until setUserNo
     * is called.
     */
    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * Returns the stored reference. Since String is immutable, a caller cannot change this
     * object's state through the returned value.
     */
    public String getJobTaskNo() {
        return jobTaskNo;
    }

    public void setJobTaskNo(String jobTaskNo) {
        this.jobTaskNo = jobTaskNo;
    }

    public String getJobRes1() {
        return jobRes1;
    }

    public void setJobRes1(String jobRes1) {
        this.jobRes1 = jobRes1;
    }

    /**
     * The four-argument constructor also fills this value. Its S-suffixed twin, finConUserNoS, is
     * never set from it.
     */
    public String getFinConUserNo() {
        return finConUserNo;
    }

    public void setFinConUserNo(String finConUserNo) {
        this.finConUserNo = finConUserNo;
    }

    public String getRepairDirecName() {
        return repairDirecName;
    }

    public void setRepairDirecName(String repairDirecName) {
        this.repairDirecName = repairDirecName;
    }

    public String getTaskEndtime() {
        return taskEndtime;
    }

    public void setTaskEndtime(String taskEndtime) {
        this.taskEndtime = taskEndtime;
    }

    public String getIsAuyS() {
        return isAuyS;
    }

    public void setIsAuyS(String isAuyS) {
        this.isAuyS = isAuyS;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getAcceptDateS() {
        return acceptDateS;
    }

    public void setAcceptDateS(String acceptDateS) {
        this.acceptDateS = acceptDateS;
    }

    /**
     * The count is returned as raw text. An empty string and null are different results, and a
     * caller that parses must guard against both.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsRecordS() {
        return isRecordS;
    }

    public void setIsRecordS(String isRecordS) {
        this.isRecordS = isRecordS;
    }

    public String getUpdDateWF() {
        return updDateWF;
    }

    public void setUpdDateWF(String updDateWF) {
        this.updDateWF = updDateWF;
    }

    /**
     * The pass flag is free text, so a check against one expected string fails silently when a
     * writer stores a different spelling or case.
     */
    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getRelatePlanNo() {
        return relatePlanNo;
    }

    public void setRelatePlanNo(String relatePlanNo) {
        this.relatePlanNo = relatePlanNo;
    }

    /**
     * This reads taskStarDate, not taskStartime, which has its own getter further down. The two
     * are never synchronized.
     */
    public String getTaskStarDate() {
        return taskStarDate;
    }

    public void setTaskStarDate(String taskStarDate) {
        this.taskStarDate = taskStarDate;
    }

    public String getSafeMesuS() {
        return safeMesuS;
    }

    public void setSafeMesuS(String safeMesuS) {
        this.safeMesuS = safeMesuS;
    }

    public String getPlanTaskEndDateS() {
        return planTaskEndDateS;
    }

    public void setPlanTaskEndDateS(String planTaskEndDateS) {
        this.planTaskEndDateS = planTaskEndDateS;
    }

    public String getOffRecycEntyNo() {
        return offRecycEntyNo;
    }

    public void setOffRecycEntyNo(String offRecycEntyNo) {
        this.offRecycEntyNo = offRecycEntyNo;
    }

    public String getDatumNoS() {
        return datumNoS;
    }

    public void setDatumNoS(String datumNoS) {
        this.datumNoS = datumNoS;
    }

    public String getOnRecycEntyNo() {
        return onRecycEntyNo;
    }

    public void setOnRecycEntyNo(String onRecycEntyNo) {
        this.onRecycEntyNo = onRecycEntyNo;
    }

    public String getFinConDateS() {
        return finConDateS;
    }

    public void setFinConDateS(String finConDateS) {
        this.finConDateS = finConDateS;
    }

    public String getReturnUserNo() {
        return returnUserNo;
    }

    public void setReturnUserNo(String returnUserNo) {
        this.returnUserNo = returnUserNo;
    }

    public String getPlanTaskStartDate() {
        return planTaskStartDate;
    }

    public void setPlanTaskStartDate(String planTaskStartDate) {
        this.planTaskStartDate = planTaskStartDate;
    }

    public String getEqNoAll() {
        return eqNoAll;
    }

    public void setEqNoAll(String eqNoAll) {
        this.eqNoAll = eqNoAll;
    }

    public String getCreDateCF() {
        return creDateCF;
    }

    public void setCreDateCF(String creDateCF) {
        this.creDateCF = creDateCF;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public String getSourceTypeS() {
        return sourceTypeS;
    }

    public void setSourceTypeS(String sourceTypeS) {
        this.sourceTypeS = sourceTypeS;
    }

    public String getRefWayNo() {
        return refWayNo;
    }

    public void setRefWayNo(String refWayNo) {
        this.refWayNo = refWayNo;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getTestClassNo() {
        return testClassNo;
    }

    public void setTestClassNo(String testClassNo) {
        this.testClassNo = testClassNo;
    }

    public String getCreDateWF() {
        return creDateWF;
    }

    public void setCreDateWF(String creDateWF) {
        this.creDateWF = creDateWF;
    }

    public String getHiddenDangerNoS() {
        return hiddenDangerNoS;
    }

    public void setHiddenDangerNoS(String hiddenDangerNoS) {
        this.hiddenDangerNoS = hiddenDangerNoS;
    }

    public String getOvdApplyNo() {
        return ovdApplyNo;
    }

    public void setOvdApplyNo(String ovdApplyNo) {
        this.ovdApplyNo = ovdApplyNo;
    }

    public String getSchdFinDateWF() {
        return schdFinDateWF;
    }

    public void setSchdFinDateWF(String schdFinDateWF) {
        this.schdFinDateWF = schdFinDateWF;
    }

    public String getPlanTaskEndDate() {
        return planTaskEndDate;
    }

    public void setPlanTaskEndDate(String planTaskEndDate) {
        this.planTaskEndDate = planTaskEndDate;
    }

    public String getWorkCheStus() {
        return workCheStus;
    }

    public void setWorkCheStus(String workCheStus) {
        this.workCheStus = workCheStus;
    }

    public String getRepairDirecNoS() {
        return repairDirecNoS;
    }

    public void setRepairDirecNoS(String repairDirecNoS) {
        this.repairDirecNoS = repairDirecNoS;
    }

    /**
     * parts2No is read here and parts2NoS through getParts2NoS. A value written to one is not
     * visible through the other.
     */
    public String getParts2No() {
        return parts2No;
    }

    public void setParts2No(String parts2No) {
        this.parts2No = parts2No;
    }

    public String getOffRecycEntyNoS() {
        return offRecycEntyNoS;
    }

    public void setOffRecycEntyNoS(String offRecycEntyNoS) {
        this.offRecycEntyNoS = offRecycEntyNoS;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getWorkDeptNo() {
        return workDeptNo;
    }

    public void setWorkDeptNo(String workDeptNo) {
        this.workDeptNo = workDeptNo;
    }

    public String getAcceptResultS() {
        return acceptResultS;
    }

    public void setAcceptResultS(String acceptResultS) {
        this.acceptResultS = acceptResultS;
    }

    public String getRepairDeptNo() {
        return repairDeptNo;
    }

    public void setRepairDeptNo(String repairDeptNo) {
        this.repairDeptNo = repairDeptNo;
    }

    public String getRepairUserNoS() {
        return repairUserNoS;
    }

    public void setRepairUserNoS(String repairUserNoS) {
        this.repairUserNoS = repairUserNoS;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getPartsNoS() {
        return partsNoS;
    }

    public void setPartsNoS(String partsNoS) {
        this.partsNoS = partsNoS;
    }

    public String getJobTaskNoS() {
        return jobTaskNoS;
    }

    public void setJobTaskNoS(String jobTaskNoS) {
        this.jobTaskNoS = jobTaskNoS;
    }

    public String getTroubleAppS() {
        return troubleAppS;
    }

    public void setTroubleAppS(String troubleAppS) {
        this.troubleAppS = troubleAppS;
    }

    public String getSchdFinDateS() {
        return schdFinDateS;
    }

    public void setSchdFinDateS(String schdFinDateS) {
        this.schdFinDateS = schdFinDateS;
    }

    public String getKeyUniqueId() {
        return keyUniqueId;
    }

    public void setKeyUniqueId(String keyUniqueId) {
        this.keyUniqueId = keyUniqueId;
    }

    public String getTaskStartimeS() {
        return taskStartimeS;
    }

    public void setTaskStartimeS(String taskStartimeS) {
        this.taskStartimeS = taskStartimeS;
    }

    /**
     * This reads isRecorded, a field separate from isRecord (getIsRecord). The names differ only
     * by a suffix, so a mix-up reads the other flag's value.
     */
    public String getIsRecorded() {
        return isRecorded;
    }

    public void setIsRecorded(String isRecorded) {
        this.isRecorded = isRecorded;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }

    public String getSafeMesu() {
        return safeMesu;
    }

    public void setSafeMesu(String safeMesu) {
        this.safeMesu = safeMesu;
    }

    public String getTrobSouc() {
        return trobSouc;
    }

    public void setTrobSouc(String trobSouc) {
        this.trobSouc = trobSouc;
    }

    public String getCreUserNoS() {
        return creUserNoS;
    }

    public void setCreUserNoS(String creUserNoS) {
        this.creUserNoS = creUserNoS;
    }

    /**
     * This reads the MF variant only. totalHours keeps its own value, and nothing here adds or
     * compares the two.
     */
    public String getTotalHoursMF() {
        return totalHoursMF;
    }

    public void setTotalHoursMF(String totalHoursMF) {
        this.totalHoursMF = totalHoursMF;
    }

    public String getTaskStartime() {
        return taskStartime;
    }

    public void setTaskStartime(String taskStartime) {
        this.taskStartime = taskStartime;
    }

    public String getPlanTaskEndtime() {
        return planTaskEndtime;
    }

    public void setPlanTaskEndtime(String planTaskEndtime) {
        this.planTaskEndtime = planTaskEndtime;
    }

    public String getApplyUserNoS() {
        return applyUserNoS;
    }

    public void setApplyUserNoS(String applyUserNoS) {
        this.applyUserNoS = applyUserNoS;
    }

    public String getTechUserNo() {
        return techUserNo;
    }

    public void setTechUserNo(String techUserNo) {
        this.techUserNo = techUserNo;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getActCheckUser() {
        return actCheckUser;
    }

    public void setActCheckUser(String actCheckUser) {
        this.actCheckUser = actCheckUser;
    }

    public String getUpdUserNoS() {
        return updUserNoS;
    }

    public void setUpdUserNoS(String updUserNoS) {
        this.updUserNoS = updUserNoS;
    }

    public String getTrobSoucS() {
        return trobSoucS;
    }

    public void setTrobSoucS(String trobSoucS) {
        this.trobSoucS = trobSoucS;
    }

    public String getApplyDeptNoS() {
        return applyDeptNoS;
    }

    public void setApplyDeptNoS(String applyDeptNoS) {
        this.applyDeptNoS = applyDeptNoS;
    }

    public String getMaintOpin() {
        return maintOpin;
    }

    public void setMaintOpin(String maintOpin) {
        this.maintOpin = maintOpin;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMaintOpinS() {
        return maintOpinS;
    }

    public void setMaintOpinS(String maintOpinS) {
        this.maintOpinS = maintOpinS;
    }

    public String getChkStus() {
        return chkStus;
    }

    public void setChkStus(String chkStus) {
        this.chkStus = chkStus;
    }

    public String getCreDateS() {
        return creDateS;
    }

    public void setCreDateS(String creDateS) {
        this.creDateS = creDateS;
    }

    public String getTechUserNoS() {
        return techUserNoS;
    }

    public void setTechUserNoS(String techUserNoS) {
        this.techUserNoS = techUserNoS;
    }

    public String getFinConTimeS() {
        return finConTimeS;
    }

    public void setFinConTimeS(String finConTimeS) {
        this.finConTimeS = finConTimeS;
    }

    public String getTaskEndDateS() {
        return taskEndDateS;
    }

    public void setTaskEndDateS(String taskEndDateS) {
        this.taskEndDateS = taskEndDateS;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getPartsNo() {
        return partsNo;
    }

    public void setPartsNo(String partsNo) {
        this.partsNo = partsNo;
    }

    public String getMaintNosS() {
        return maintNosS;
    }

    public void setMaintNosS(String maintNosS) {
        this.maintNosS = maintNosS;
    }

    public String getPlanTaskStartimeS() {
        return planTaskStartimeS;
    }

    public void setPlanTaskStartimeS(String planTaskStartimeS) {
        this.planTaskStartimeS = planTaskStartimeS;
    }

    public String getJobResS() {
        return jobResS;
    }

    public void setJobResS(String jobResS) {
        this.jobResS = jobResS;
    }

    public String getMaintNos() {
        return maintNos;
    }

    public void setMaintNos(String maintNos) {
        this.maintNos = maintNos;
    }

    public String getChiefOpinionS() {
        return chiefOpinionS;
    }

    public void setChiefOpinionS(String chiefOpinionS) {
        this.chiefOpinionS = chiefOpinionS;
    }

    public String getIsReplaceS() {
        return isReplaceS;
    }

    public void setIsReplaceS(String isReplaceS) {
        this.isReplaceS = isReplaceS;
    }

    public String getActCheckUserS() {
        return actCheckUserS;
    }

    public void setActCheckUserS(String actCheckUserS) {
        this.actCheckUserS = actCheckUserS;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getIsQuaAccept() {
        return isQuaAccept;
    }

    public void setIsQuaAccept(String isQuaAccept) {
        this.isQuaAccept = isQuaAccept;
    }

    public String getMajorType() {
        return majorType;
    }

    public void setMajorType(String majorType) {
        this.majorType = majorType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Besides setCheckUser, only the three-argument constructor fills this field. The
     * four-argument form leaves it null.
     */
    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getPlanListNoS() {
        return planListNoS;
    }

    public void setPlanListNoS(String planListNoS) {
        this.planListNoS = planListNoS;
    }

    public String getTestClassNoS() {
        return testClassNoS;
    }

    public void setTestClassNoS(String testClassNoS) {
        this.testClassNoS = testClassNoS;
    }

    public String getSopNo() {
        return sopNo;
    }

    public void setSopNo(String sopNo) {
        this.sopNo = sopNo;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public String getIsQuaAcceptS() {
        return isQuaAcceptS;
    }

    public void setIsQuaAcceptS(String isQuaAcceptS) {
        this.isQuaAcceptS = isQuaAcceptS;
    }

    public String getTaskTypeS() {
        return taskTypeS;
    }

    public void setTaskTypeS(String taskTypeS) {
        this.taskTypeS = taskTypeS;
    }

    public String getRelatePlanNoS() {
        return relatePlanNoS;
    }

    public void setRelatePlanNoS(String relatePlanNoS) {
        this.relatePlanNoS = relatePlanNoS;
    }

    public String getHiddenDangerNo() {
        return hiddenDangerNo;
    }

    public void setHiddenDangerNo(String hiddenDangerNo) {
        this.hiddenDangerNo = hiddenDangerNo;
    }

    public String getRefWayNoS() {
        return refWayNoS;
    }

    public void setRefWayNoS(String refWayNoS) {
        this.refWayNoS = refWayNoS;
    }

    public String getApplyDateS() {
        return applyDateS;
    }

    public void setApplyDateS(String applyDateS) {
        this.applyDateS = applyDateS;
    }

    public String getRepairUserNo() {
        return repairUserNo;
    }

    public void setRepairUserNo(String repairUserNo) {
        this.repairUserNo = repairUserNo;
    }

    public String getApplyUserNo() {
        return applyUserNo;
    }

    public void setApplyUserNo(String applyUserNo) {
        this.applyUserNo = applyUserNo;
    }

    public String getStatusS() {
        return statusS;
    }

    public void setStatusS(String statusS) {
        this.statusS = statusS;
    }

    public String getUpdDateS() {
        return updDateS;
    }

    public void setUpdDateS(String updDateS) {
        this.updDateS = updDateS;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getCheckUserS() {
        return checkUserS;
    }

    public void setCheckUserS(String checkUserS) {
        this.checkUserS = checkUserS;
    }

    public String getParts2NoS() {
        return parts2NoS;
    }

    public void setParts2NoS(String parts2NoS) {
        this.parts2NoS = parts2NoS;
    }

    public String getIsPassS() {
        return isPassS;
    }

    public void setIsPassS(String isPassS) {
        this.isPassS = isPassS;
    }

    public String getRepairDeptNoS() {
        return repairDeptNoS;
    }

    public void setRepairDeptNoS(String repairDeptNoS) {
        this.repairDeptNoS = repairDeptNoS;
    }

    /**
     * This reads the task end date alone. The matching time sits in taskEndtime, with its own
     * getter.
     */
    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public String getSchdFinDateCF() {
        return schdFinDateCF;
    }

    public void setSchdFinDateCF(String schdFinDateCF) {
        this.schdFinDateCF = schdFinDateCF;
    }

    public String getReturnReasonS() {
        return returnReasonS;
    }

    public void setReturnReasonS(String returnReasonS) {
        this.returnReasonS = returnReasonS;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcceptTimeS() {
        return acceptTimeS;
    }

    public void setAcceptTimeS(String acceptTimeS) {
        this.acceptTimeS = acceptTimeS;
    }

    public String getMajorTypeS() {
        return majorTypeS;
    }

    public void setMajorTypeS(String majorTypeS) {
        this.majorTypeS = majorTypeS;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getTaskStarDateS() {
        return taskStarDateS;
    }

    public void setTaskStarDateS(String taskStarDateS) {
        this.taskStarDateS = taskStarDateS;
    }

    public String getUpdUserNo() {
        return updUserNo;
    }

    public void setUpdUserNo(String updUserNo) {
        this.updUserNo = updUserNo;
    }

    public String getTaskEndtimeS() {
        return taskEndtimeS;
    }

    public void setTaskEndtimeS(String taskEndtimeS) {
        this.taskEndtimeS = taskEndtimeS;
    }

    public String getSafeUserNoS() {
        return safeUserNoS;
    }

    public void setSafeUserNoS(String safeUserNoS) {
        this.safeUserNoS = safeUserNoS;
    }

    public String getSchdFinDate() {
        return schdFinDate;
    }

    public void setSchdFinDate(String schdFinDate) {
        this.schdFinDate = schdFinDate;
    }

    public String getCompIdS() {
        return compIdS;
    }

    public void setCompIdS(String compIdS) {
        this.compIdS = compIdS;
    }

    public String getEqNoS() {
        return eqNoS;
    }

    public void setEqNoS(String eqNoS) {
        this.eqNoS = eqNoS;
    }

    public String getReturnDateS() {
        return returnDateS;
    }

    public void setReturnDateS(String returnDateS) {
        this.returnDateS = returnDateS;
    }

    public String getPlanTaskStartime() {
        return planTaskStartime;
    }

    public void setPlanTaskStartime(String planTaskStartime) {
        this.planTaskStartime = planTaskStartime;
    }

    public String getDeptOpinionS() {
        return deptOpinionS;
    }

    public void setDeptOpinionS(String deptOpinionS) {
        this.deptOpinionS = deptOpinionS;
    }

    /**
     * This reads scoreMF, which is kept apart from score. Parsing, as with score, is left to the
     * caller.
     */
    public String getScoreMF() {
        return scoreMF;
    }

    public void setScoreMF(String scoreMF) {
        this.scoreMF = scoreMF;
    }

    public String getIsRecordedS() {
        return isRecordedS;
    }

    public void setIsRecordedS(String isRecordedS) {
        this.isRecordedS = isRecordedS;
    }

    public String getIsWorkCheS() {
        return isWorkCheS;
    }

    public void setIsWorkCheS(String isWorkCheS) {
        this.isWorkCheS = isWorkCheS;
    }

    public String getPlanTaskStartDateS() {
        return planTaskStartDateS;
    }

    public void setPlanTaskStartDateS(String planTaskStartDateS) {
        this.planTaskStartDateS = planTaskStartDateS;
    }

    public String getFinConDate() {
        return finConDate;
    }

    public void setFinConDate(String finConDate) {
        this.finConDate = finConDate;
    }

    public String getOnRecycEntyNoS() {
        return onRecycEntyNoS;
    }

    public void setOnRecycEntyNoS(String onRecycEntyNoS) {
        this.onRecycEntyNoS = onRecycEntyNoS;
    }

    public String getChiefOpinion() {
        return chiefOpinion;
    }

    public void setChiefOpinion(String chiefOpinion) {
        this.chiefOpinion = chiefOpinion;
    }

    public String getJobContS() {
        return jobContS;
    }

    public void setJobContS(String jobContS) {
        this.jobContS = jobContS;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getExcNo() {
        return excNo;
    }

    public void setExcNo(String excNo) {
        this.excNo = excNo;
    }

    public String getDatumNo() {
        return datumNo;
    }

    public void setDatumNo(String datumNo) {
        this.datumNo = datumNo;
    }

    public String getKeyOk() {
        return keyOk;
    }

    public void setKeyOk(String keyOk) {
        this.keyOk = keyOk;
    }

    public String getUpdDate() {
        return updDate;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getReturnUserNoS() {
        return returnUserNoS;
    }

    public void setReturnUserNoS(String returnUserNoS) {
        this.returnUserNoS = returnUserNoS;
    }

    public String getExcNoS() {
        return excNoS;
    }

    public void setExcNoS(String excNoS) {
        this.excNoS = excNoS;
    }


    /**
     * On an object built with the three-argument constructor, this returns that constructor's
     * second argument, even though the parameter is named jobRes.
     */
    public String getAcceptResult() {
        return acceptResult;
    }

    public void setAcceptResult(String acceptResult) {
        this.acceptResult = acceptResult;
    }

    public String getTroubleApp() {
        return troubleApp;
    }

    public void setTroubleApp(String troubleApp) {
        this.troubleApp = troubleApp;
    }

    public String getIsWorkChe() {
        return isWorkChe;
    }

    public void setIsWorkChe(String isWorkChe) {
        this.isWorkChe = isWorkChe;
    }

    public String getEqNoAllS() {
        return eqNoAllS;
    }

    public void setEqNoAllS(String eqNoAllS) {
        this.eqNoAllS = eqNoAllS;
    }

    public String getReturnTimeS() {
        return returnTimeS;
    }

    public void setReturnTimeS(String returnTimeS) {
        this.returnTimeS = returnTimeS;
    }

    public String getEqNo() {
        return eqNo;
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getIsTestS() {
        return isTestS;
    }

    public void setIsTestS(String isTestS) {
        this.isTestS = isTestS;
    }

    public String getIsOverdueS() {
        return isOverdueS;
    }

    public void setIsOverdueS(String isOverdueS) {
        this.isOverdueS = isOverdueS;
    }

    public String getChkStusS() {
        return chkStusS;
    }

    public void setChkStusS(String chkStusS) {
        this.chkStusS = chkStusS;
    }

    public String getOvdApplyNoS() {
        return ovdApplyNoS;
    }

    public void setOvdApplyNoS(String ovdApplyNoS) {
        this.ovdApplyNoS = ovdApplyNoS;
    }

    public String getSafeUserNo() {
        return safeUserNo;
    }

    public void setSafeUserNo(String safeUserNo) {
        this.safeUserNo = safeUserNo;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getPlanTaskEndtimeS() {
        return planTaskEndtimeS;
    }

    public void setPlanTaskEndtimeS(String planTaskEndtimeS) {
        this.planTaskEndtimeS = planTaskEndtimeS;
    }

    public String getFinConUserNoS() {
        return finConUserNoS;
    }

    public void setFinConUserNoS(String finConUserNoS) {
        this.finConUserNoS = finConUserNoS;
    }

    public String getUpdTimeS() {
        return updTimeS;
    }

    public void setUpdTimeS(String updTimeS) {
        this.updTimeS = updTimeS;
    }

    public String getIsAuy() {
        return isAuy;
    }

    public void setIsAuy(String isAuy) {
        this.isAuy = isAuy;
    }

    public String getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(String isRecord) {
        this.isRecord = isRecord;
    }

    public String getRemarkS() {
        return remarkS;
    }

    public void setRemarkS(String remarkS) {
        this.remarkS = remarkS;
    }

    public String getApplyTimeS() {
        return applyTimeS;
    }

    public void setApplyTimeS(String applyTimeS) {
        this.applyTimeS = applyTimeS;
    }

    public String getWorkCheStusS() {
        return workCheStusS;
    }

    public void setWorkCheStusS(String workCheStusS) {
        this.workCheStusS = workCheStusS;
    }

    /**
     * This returns null on objects built with the three-argument constructor unless setJobRes has
     * been called, because that constructor routes its jobRes argument to acceptResult.
     */
    public String getJobRes() {
        return jobRes;
    }

    public void setJobRes(String jobRes) {
        this.jobRes = jobRes;
    }

    public String getRepairDirecNo() {
        return repairDirecNo;
    }

    public void setRepairDirecNo(String repairDirecNo) {
        this.repairDirecNo = repairDirecNo;
    }

    public String getPlanListNo() {
        return planListNo;
    }

    public void setPlanListNo(String planListNo) {
        this.planListNo = planListNo;
    }

    public String getCreUserNo() {
        return creUserNo;
    }

    public void setCreUserNo(String creUserNo) {
        this.creUserNo = creUserNo;
    }


    /**
     * Returns whatever setMessage last stored, or null if it was never called. No constructor
     * writes this field.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActFinConUserNo() {
        return actFinConUserNo;
    }

    public void setActFinConUserNo(String actFinConUserNo) {
        this.actFinConUserNo = actFinConUserNo;
    }

    public String getUpdDateCF() {
        return updDateCF;
    }

    public void setUpdDateCF(String updDateCF) {
        this.updDateCF = updDateCF;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getCreTimeS() {
        return creTimeS;
    }

    public void setCreTimeS(String creTimeS) {
        this.creTimeS = creTimeS;
    }

    public String getTotalManS() {
        return totalManS;
    }

    public void setTotalManS(String totalManS) {
        this.totalManS = totalManS;
    }

    /**
     * The headcount is a String. Summing several records needs a parse of each value, and a null
     * or non-numeric entry throws during that parse.
     */
    public String getTotalMan() {
        return totalMan;
    }

    public void setTotalMan(String totalMan) {
        this.totalMan = totalMan;
    }

    public String getSopNoS() {
        return sopNoS;
    }

    /**
     * Stores the argument as given, with no trimming or validation. An empty string is kept and
     * stays distinct from null, and a later call simply replaces the value.
     */
    public void setSopNoS(String sopNoS) {
        this.sopNoS = sopNoS;
    }
}
