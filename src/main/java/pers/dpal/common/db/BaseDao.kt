package pers.dpal.common.db

/**
 * 可以根据不同的业务实体编写不同的Dao接口，如UserDao、StudentDao等
 */
interface BaseDao<T> {
    /**
     * 插入
     */
    fun insert(t: T)

    /**
     * 删除
     */
    fun delete(t: T)
}
