package welrilix.masterdata;

import welrilix.persistence.MasterDataAccess;

/**
 * Imports customers and vehicles from the WerWiSo export file named by the access location, in
 * the layout its settings file gives (see RefreshMasterDataFile).
 */
public class RefreshMasterDataWerwiso extends RefreshMasterDataFile {

	public RefreshMasterDataWerwiso(MasterDataAccess access) {
		super(access);
	}
}
