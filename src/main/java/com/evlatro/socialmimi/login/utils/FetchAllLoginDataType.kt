package com.evlatro.socialmimi.login.utils

import com.google.gson.reflect.TypeToken
import com.evlatro.socialmimi.login.bean.SaveDataBean

/** TypeToken<T>: 为了可以获取泛型参数T的实际类型参数 */
class FetchAllLoginDataType : TypeToken<ArrayList<SaveDataBean>>()
