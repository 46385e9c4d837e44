/*
 * Holds one input control's title, kind, range bounds and entered value as public serializable
 * fields with no methods, so any conversion of Value is left to callers.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;

public class InsureObject implements Serializable {
    public int Id;//主键标识，当多选或是范围的时候，用逗号分隔
    public String key;//输入文本框上标题说明
    public String MinUnit;//范围最小值单位，非数字类型
    public double MinValue;//范围类型最小值，其它类型为空
    public String MaxUnit;//范围最大值单位，非数字类型
    public double MaxValue;//范围类型最大值，其它类型为空
    public String Text;//文本框中需要显示的文本值信息，缺省时以Value为准
    public String CtrlType;//1:文本框(默认文本框，选择文本，控件不显示弹出框)/2:文本框(可范围文本)/3:文本框(可输入问答题)/4:输入框(多行文本)/5:选择框(下拉框)/6:选择框(单选框)/7:选择框(多选框)/8:弹出框(日期选择)
    public String Value;//输入的值，不同控件要约定值的转化


}
