package com.norvinex.android.template.bean.inner;

/** EventBus signal that the newer pay flow is over: the confirm and pay screens close on it. */
public class TemplateInnerPayException {
}
