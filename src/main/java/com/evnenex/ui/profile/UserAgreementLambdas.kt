/*
 * Supplies a fixed user agreement screen as three reusable composable lambdas: a title, an actions
 * slot that takes a RowScope, and a body that takes PaddingValues. These parameter types match a
 * top app bar's actions slot and a Scaffold's content slot. The body stacks eight AgreementSection
 * calls, a caption and a trailing spacer in one scrolling Column with no spacing, so sections are
 * only AgreementSection's own 20 dp bottom padding apart. AgreementSection lives in
 * UserAgreementView.kt, so changing it changes this page too. The lambdas share no state, and
 * because they are vars, assigning a new one changes what every later reader of the property gets.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

/**
 * The user agreement page's title, top-bar actions and scrollable body, held as shared composable
 * lambdas.
 */
internal object UserAgreementLambdas {
    /**
     * Each lambda is kept as one shared instance in this object, so callers reuse it rather than
     * building a new one. The number is the key passed to composableLambdaInstance for this
     * lambda.
     */
    internal var title: ComposableLambda = composableLambdaInstance(
        -762584820, /* tracked = */ false,
        @Composable {
            // The title takes no parameters and reads only the theme's headline style and primary
            // text color, so the one shared instance draws the same heading wherever it is placed.
            // The same heading text is also hard-coded in UserAgreementView's top bar, so renaming
            // the page means editing both places.
            Text(
                text = "用户协议",
                style = AppTypography.headline,
                color = AppColors.TextPrimary
            )
        }
    )

    /**
     * The RowScope parameter lets this lambda fill a row-based slot.
     */
    internal var actions: ComposableLambda = composableLambdaInstance(
        -1306515202, /* tracked = */ false,
        @Composable { _: RowScope ->
            IconButton(
                onClick = {},
                content = {}
            )
        }
    )

    // Scrollable body of the user agreement screen, laid out inside the scaffold padding
    internal var content: ComposableLambda = composableLambdaInstance(
        -691550885, /* tracked = */ false,
        @Composable { padding: PaddingValues ->
            val scrollModifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
            // Modifier order matters here: the scaffold padding sits before verticalScroll, so
            // those insets stay fixed while the content scrolls under them. The 20.dp padding
            // comes after the scroll, so it belongs to the scrolled content and moves with it. The
            // trailing spacer adds room after the last line at the end of the scroll.
            Column(
                modifier = scrollModifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    AgreementSection("一、服务说明", "衣见倾心（以下简称「本应用」）是一款智能穿搭助手应用，为您提供衣柜管理、穿搭推荐、智能换装、五行穿搭等多元化服务。使用本应用即表示您同意本协议的全部内容。")
                    AgreementSection("二、账号与安全", "2.1 您可以通过手机号注册并使用本应用。注册时需提供真实、准确的手机号码。\n2.2 您应妥善保管账号信息，不得将账号转让、出借或共享给他人使用。\n2.3 如发现账号被盗用或存在异常，请及时联系我们。")
                    AgreementSection("三、用户行为规范", "3.1 您在使用本应用时，应遵守中华人民共和国相关法律法规。\n3.2 您不得利用本应用从事违法违规活动，包括但不限于：传播违法信息、侵犯他人知识产权、发布虚假内容等。\n3.3 您上传的图片内容需为本人所有或已获授权，不得侵犯他人肖像权、隐私权等合法权益。\n3.4 我们有权对违规内容进行处理，包括删除、限制使用等措施。")
                    AgreementSection("四、知识产权", "4.1 本应用提供的服务、界面设计、文案、算法等技术内容，其知识产权归我们所有。\n4.2 您上传的图片、搭配方案等内容，您保留相应权利。使用本应用服务即表示您授权我们在提供服务所必需的范围内使用您的内容。")
                    AgreementSection("五、服务变更与终止", "5.1 我们可能根据业务发展需要调整、升级或终止部分服务，我们会尽可能提前通知。\n5.2 如您严重违反本协议，我们有权暂停或终止向您提供服务。")
                    AgreementSection("六、免责声明", "6.1 本应用提供的穿搭建议、五行推荐等仅供参考，不构成任何专业建议。\n6.2 因网络、设备等不可抗力导致的服务中断，我们不承担责任。\n6.3 您因使用本应用产生的任何直接或间接损失，我们依法承担的责任以法律规定的范围为限。")
                    AgreementSection("七、协议修改", "我们可能适时修订本协议。修订后的协议将在应用内公布，继续使用即视为您同意修订内容。若您不同意，请停止使用本应用。")
                    AgreementSection("八、联系我们", "如您对本协议有任何疑问，请通过应用内反馈或官方渠道与我们联系。")

                    Text(
                        text = "最后更新：2026年2月",
                        style = AppTypography.caption.copy(fontSize = 12.sp),
                        color = AppColors.TextTertiary,
                        modifier = Modifier.padding(
                            top = 16.dp,
                        )
                    )

                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                }
            )
        }
    )
}
