#!/bin/sh
# Stand-in for the web browser that Desktop.browse opens with the ICM URL
# (welrilix.VehicleInformationApplicationRenault, vehicle information of a Renault/Dacia VIN).
# It opens nothing; it appends the time and the URL to $URL_LOG (default ~/opened-urls.log).
# Registered as the handler of http/https links (see README), it is what GIO starts for browse.
echo "$(date '+%Y-%m-%d %H:%M:%S') $*" >> "${URL_LOG:-$HOME/opened-urls.log}"
