/*
 * Describes the owner of sub-entities: its unique id, which is null before it is stored, lets
 * DataObjectSubEntity skip loading, and it offers flag snapshots and validation.
 */
package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;

public interface IDataObjectMasterEntity
{
	/**
	 * Returns the unique id of the master entity.
	 * @return The unique id of the master entity.
	 */
	public Integer getUniqueId();
	
	public void restoreOptimizationFlags() throws BizLayerException;
	public void saveOptimizationFlags() throws BizLayerException;
		
	public String checkValidSystem() throws BizLayerException;
	public String checkValidBizRules() throws BizLayerException;

}
