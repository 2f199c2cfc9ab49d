package com.evnenex.utils

/**
 * 搭配提示（响应中的 matchingTips 节点）；应用不读取其中字段
 */
class MatchingTipsResponse
