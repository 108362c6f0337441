/*
 * Holds one evaluation record as twenty-two private String fields, with a no-argument constructor,
 * an all-fields constructor and a getter/setter pair for each field. The class does no parsing,
 * checking or conversion. Every value, including the times and the grade, is stored and returned
 * exactly as the caller passed it. Nothing here ties one field to another, so callers must keep
 * related pairs such as createTime and createTimeStr in step.
 */
package com.prirara.mfxm.bean;

public class Evaluate {
	
	private String id;
	private String flag;
	/**
	 * Time fields are plain text, so their format and time zone are whatever the caller used, and
	 * nothing here compares or sorts them.
	 */
	private String createTime;
	private String selectcreatestartTime;
	private String selectcreateendTime;
	private String updateTime;
	private String content;
	private String passiveId;
	private String passiveLevelId;
	private String passiveOwnerLevelId;
	private String evaluatorId;
	private String evaluatorLevelId;
	private String evaluatorImg;
	private String lastStatus;
	/**
	 * The grade is also text, so a caller that averages or ranks grades must parse it and handle
	 * null or non-numeric values itself.
	 */
	private String grade;
	private String createTimeStr;
	private String updateTimeStr;
	private String evaluatorName;
	private String evaluatorHeadFile;
	/**
	 * orderType, orderColumns and type are declared last among the fields but come first in the
	 * all-fields constructor.
	 */
	private String orderType;
	private String orderColumns;
	private String type;

	
	
	/**
	 * Leaves every field null, so values arrive only through the setters.
	 */
	public Evaluate() {
		super();
	}

	/**
	 * Takes all twenty-two values by position, and because every parameter is a String, swapping
	 * two arguments still compiles and stores each value in the wrong field. The order starts with
	 * orderType, orderColumns and type, then follows the field declarations from id to
	 * evaluatorHeadFile. So new Evaluate(a, b, c, d, ...) sets orderType=a, orderColumns=b, type=c
	 * and id=d.
	 */
	public Evaluate(String orderType, String orderColumns, String type,
			String id, String flag, String createTime,
			String selectcreatestartTime, String selectcreateendTime,
			String updateTime, String content, String passiveId,
			String passiveLevelId, String passiveOwnerLevelId,
			String evaluatorId, String evaluatorLevelId, String evaluatorImg,
			String lastStatus, String grade, String createTimeStr,
			String updateTimeStr,String evaluatorName,String evaluatorHeadFile) {
		super();
		this.orderType = orderType;
		this.orderColumns = orderColumns;
		this.type = type;
		this.id = id;
		this.flag = flag;
		this.createTime = createTime;
		this.selectcreatestartTime = selectcreatestartTime;
		this.selectcreateendTime = selectcreateendTime;
		this.updateTime = updateTime;
		this.content = content;
		this.passiveId = passiveId;
		this.passiveLevelId = passiveLevelId;
		this.passiveOwnerLevelId = passiveOwnerLevelId;
		this.evaluatorId = evaluatorId;
		this.evaluatorLevelId = evaluatorLevelId;
		this.evaluatorImg = evaluatorImg;
		this.lastStatus = lastStatus;
		this.grade = grade;
		this.createTimeStr = createTimeStr;
		this.updateTimeStr = updateTimeStr;
		this.evaluatorName = evaluatorName;
		this.evaluatorHeadFile = evaluatorHeadFile;
	}

	/**
	 * Each setter overwrites without checks, so null or empty strings are kept as given and the
	 * matching getter later returns them unchanged.
	 */
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderColumns() {
		return orderColumns;
	}

	public void setOrderColumns(String orderColumns) {
		this.orderColumns = orderColumns;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSelectcreatestartTime() {
		return selectcreatestartTime;
	}

	public void setSelectcreatestartTime(String selectcreatestartTime) {
		this.selectcreatestartTime = selectcreatestartTime;
	}

	public String getSelectcreateendTime() {
		return selectcreateendTime;
	}

	public void setSelectcreateendTime(String selectcreateendTime) {
		this.selectcreateendTime = selectcreateendTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPassiveId() {
		return passiveId;
	}

	public void setPassiveId(String passiveId) {
		this.passiveId = passiveId;
	}

	public String getPassiveLevelId() {
		return passiveLevelId;
	}

	public void setPassiveLevelId(String passiveLevelId) {
		this.passiveLevelId = passiveLevelId;
	}

	public String getPassiveOwnerLevelId() {
		return passiveOwnerLevelId;
	}

	public void setPassiveOwnerLevelId(String passiveOwnerLevelId) {
		this.passiveOwnerLevelId = passiveOwnerLevelId;
	}

	public String getEvaluatorId() {
		return evaluatorId;
	}

	public void setEvaluatorId(String evaluatorId) {
		this.evaluatorId = evaluatorId;
	}

	public String getEvaluatorLevelId() {
		return evaluatorLevelId;
	}

	public void setEvaluatorLevelId(String evaluatorLevelId) {
		this.evaluatorLevelId = evaluatorLevelId;
	}

	public String getEvaluatorImg() {
		return evaluatorImg;
	}

	public void setEvaluatorImg(String evaluatorImg) {
		this.evaluatorImg = evaluatorImg;
	}

	public String getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(String lastStatus) {
		this.lastStatus = lastStatus;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	public String getEvaluatorName() {
		return evaluatorName;
	}

	public void setEvaluatorName(String evaluatorName) {
		this.evaluatorName = evaluatorName;
	}

	public String getEvaluatorHeadFile() {
		return evaluatorHeadFile;
	}

	public void setEvaluatorHeadFile(String evaluatorHeadFile) {
		this.evaluatorHeadFile = evaluatorHeadFile;
	}
	
	
}
