package com.melvilor.survey.record;

import com.melvilor.survey.MainPointSurveyActivity;

/// 文本测量
/**
 * Point survey shown as text (no map): the point survey screen in its text form.
 */
public class TextPointSurveyActivity extends MainPointSurveyActivity {
}
