/*
 * Shows a fixed-width dialog with an optional title, one value input field and confirm and cancel
 * buttons, and hands the entered text back through a callback. The constructors and setters only
 * store options. initView, run from onCreateView, copies them onto the bound views, so a setter
 * takes effect only if it is called before the view is created. Confirm passes the field's string
 * to confirmClick and cancel runs the optional cancelClick, and both then dismiss the dialog.
 * onResume focuses the field and asks for the soft keyboard.
 */
package com.garnovex.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogCommonEditBinding
import com.garnovex.ui.unitsystem.units.TextDataType

class CommonEditInputDialog : BaseDialogFragment<SthlibUiDialogCommonEditBinding> {

    /**
     * A null or empty title hides the title view in initView and moves the input field down.
     */
    private var title:CharSequence?=null

    private var defaultValue:String?=null
    private var hintString:String?=null
    private var inputType:Int?=null
    private var dataType:TextDataType?=null
    private var confirmText:CharSequence?=null
    private var cancelText: CharSequence?=null
    /**
     * This has no initializer because every constructor ends in the first one, which sets it.
     */
    private var confirmClick: ((value:String)->Unit)

    //可选的取消回调
    private var cancelClick:(()->Unit)?=null

    /**
     * Here -1 means "not set": initView applies editTextGravity and hintColor only when they
     * differ from -1.
     */
    private var editTextGravity:Int = -1
    private var hintColor = -1
    constructor(title: CharSequence?,confirmClick: (value:String)->Unit,cancelClick:(()->Unit)?=null){
        this.title = title
        this.confirmClick = confirmClick
        this.cancelClick = cancelClick
    }

    /**
     * This delegates to the first constructor for the title and callbacks, then stores the input
     * type that initView applies to the field.
     */
    constructor(title: CharSequence?,inputType:Int,confirmClick: (value:String)->Unit,cancelClick:(()->Unit)?) : this(title,confirmClick,cancelClick){
        this.inputType = inputType
    }

    /**
     * In this form confirmText and cancelText are non-null and replace the layout's button labels,
     * and a non-null dataType makes the field show its unit.
     */
    constructor(title: CharSequence?,
                defaultValue:String?,
                hintString: String?,
                dataType: TextDataType?,
                confirmText:CharSequence,
                cancelText:CharSequence,
                confirmClick: (value:String)->Unit,
                cancelClick:(()->Unit)?=null):this(title,confirmClick,cancelClick){

        this.defaultValue = defaultValue
        this.hintString = hintString
        this.dataType = dataType
        this.confirmText = confirmText
        this.cancelText = cancelText
    }
    private fun initView() {
        // A null inputType leaves the field's input type as the layout defines it.
        inputType?.run {
            binding.edtCornerDialogMessage.setInputType(this)
        }
        title.run {
            // With no title the field's top margin is 30 dp instead of 15 dp. The side margins
            // stay 20 dp and the bottom margin 15 dp in both cases.
            if(this==null|| this.isEmpty()) {
                binding.txtCornerDialogTitle.visibility = View.GONE
                (binding.edtCornerDialogMessage.layoutParams as LinearLayout.LayoutParams).setMargins(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(30f),
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(15f)
                )

            }else {
                binding.txtCornerDialogTitle.visibility = View.VISIBLE
                binding.txtCornerDialogTitle.text = this
                (binding.edtCornerDialogMessage.layoutParams as LinearLayout.LayoutParams).setMargins(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(15f),
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(15f)
                )
            }
        }
        confirmText?.run {
            binding.txtCornerDialogConfirm.text = this
        }
        cancelText?.run {
            binding.txtCornerDialogCancel.text = this
        }
        // A null dataType falls back to TextDataType.Normal with the unit hidden.
        if(dataType==null) {
            binding.edtCornerDialogMessage.setShowUnit(false)
            binding.edtCornerDialogMessage.setTextDataType(TextDataType.Normal)
        }else{
            binding.edtCornerDialogMessage.setShowUnit(true)
            binding.edtCornerDialogMessage.setTextDataType(dataType!!)
        }
        // The default value and the hint are set only when supplied, so otherwise the field keeps
        // what the layout gives it.
        defaultValue?.run {
            binding.edtCornerDialogMessage.setValue(this)
        }
        hintString?.run {
            binding.edtCornerDialogMessage.setHint(this)
        }

        if (editTextGravity!=-1){
            binding.edtCornerDialogMessage.setEditTextGravity(editTextGravity)
        }

        if (hintColor!=-1){
            binding.edtCornerDialogMessage.editText.setHintTextColor(hintColor)
        }
        // Whatever valueStr returns, including an empty string, goes to the callback unchecked,
        // and the dialog closes only after the callback returns.
        binding.txtCornerDialogConfirm.setOnClickListener {
            val text = binding.edtCornerDialogMessage.valueStr()
            confirmClick(text)
            dismissAllowingStateLoss()
        }
        binding.txtCornerDialogCancel.setOnClickListener {
            cancelClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The width is 291 dp whatever the screen size, and the height follows the content.
     */
    override fun getWindowWidth(): Int {
        return SizeUtils.dp2px(291f)
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView reads binding, so it runs only after super.onCreateView returns and before the
        // view is handed back.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return rootView
    }

    /**
     * 在对话框处理自动弹出键盘
     */
    override fun onResume() {
        super.onResume()

        // The field takes focus first, and the keyboard request is posted to run 200 ms later. If
        // the dialog has no context, inputManager is null and no keyboard is requested.
        binding.edtCornerDialogMessage.editText.requestFocus()

        //        调用系统输入法
        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        binding.edtCornerDialogMessage.editText.postDelayed({
            inputManager?.showSoftInput(binding.edtCornerDialogMessage.editText, 0)
        }, 200)
    }

    override fun initViewBinding(container: ViewGroup?, attachToParent: Boolean): SthlibUiDialogCommonEditBinding {
        return SthlibUiDialogCommonEditBinding.inflate(LayoutInflater.from(context),container,attachToParent)
    }

    /**
     * This only stores the value, which initView reads, so it must be called before the dialog's
     * view is created.
     */
    fun setEditTextGravity(editTextGravity: Int){
        this.editTextGravity = editTextGravity

    }


    fun setHintColor(color:Int){
        this.hintColor = color
    }

    fun setInputType(inputType: Int){
        this.inputType = inputType
    }
}
